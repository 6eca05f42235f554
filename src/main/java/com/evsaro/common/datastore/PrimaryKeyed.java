package com.evsaro.common.datastore;

/**
 * A stored object that can tell its primary key.
 */
public interface PrimaryKeyed {

	Object primaryKey();
}
