/*
 * Read contract for a store of items keyed by string id.
 */
package com.rennofen.massage.core;

import java.util.Collection;

public interface IDataStore<T>
{
	void load();

	T getById(String id);

	Collection<T> search(String query);

	Collection<T> getAll();

	int getCount();
}
