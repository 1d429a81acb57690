package com.meldazo.aisal.mysystem;

public class MyError {

    public int code;
    // Empty, not null, when not given: callers call message.equals.
    public String message = "";

    public MyError(int code) {
        this.code = code;
    }

    public MyError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
