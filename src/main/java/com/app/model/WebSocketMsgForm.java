package com.app.model;

public class WebSocketMsgForm {
}
