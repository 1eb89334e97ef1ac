package com.app.model;

public class AgChannelMsgManager {
}
