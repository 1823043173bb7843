package com.drametia.basic.ui.widget;

/** Stand-in for the maker's verification result. */
public class VerifyResult {
	private boolean complete;

	private String msg;

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
