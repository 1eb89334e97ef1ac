package com.app.model.protocol;

public class CallRecordP extends BaseListProtocol {
}
