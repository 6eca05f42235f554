package com.evsaro.common.datastore;

import java.io.Serializable;

/**
 * A long text value kept in a model field.
 */
public class Text implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public Text() {
	}

	public Text(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// toXml writes this as the element text, and the Text(String) constructor reads it back.
		return value;
	}
}
