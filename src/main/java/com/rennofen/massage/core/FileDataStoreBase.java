/*
 * Base for stores that load every item once, at construction, into an id map for lookup and a list
 * kept in load order for getAll. Subclasses fill both in load() and supply onSearch.
 */
package com.rennofen.massage.core;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class FileDataStoreBase<T> implements IDataStore<T>
{
	protected Map<String, T> mInternalStorage = new HashMap<String, T>();
	protected ArrayList<T> mListData = new ArrayList<T>();
	protected IDataStreamProvider mStreamProvider;

	protected String mFilename = "";

	public FileDataStoreBase(String fileName, IDataStreamProvider streamProvider)
	{
		mFilename = fileName;
		mStreamProvider = streamProvider;

		// Runs during construction; the base field initializers have already created both
		// collections.
		load();
	}

	public int getCount()
	{
		return mInternalStorage.size();
	}

	public T getById(String id)
	{
		return mInternalStorage.get(id);
	}

	@SuppressLint("NewApi")
	public Collection<T> search(String keyword)
	{
		if (keyword == null || keyword.isEmpty())
		{
			return getAll();
		}

		return onSearch(keyword);
	}

	public Collection<T> getAll()
	{
		return mListData;
	}

	public abstract void load();

	protected abstract Collection<T> onSearch(String query);

}
