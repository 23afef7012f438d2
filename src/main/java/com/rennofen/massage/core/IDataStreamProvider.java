/*
 * Contract for asset reads and for text file reads and writes.
 */
package com.rennofen.massage.core;

import android.content.res.AssetManager;

import java.io.File;
import java.io.InputStream;

public interface IDataStreamProvider
{
	/**
	 * Interface fields are implicitly static final, so this is always null.
	 */
	public AssetManager mAssetManager = null;

	public File mFilesDir = null;

	public InputStream GetDataStreamAsset(String path);
	
	public String ReadTextFileAsset(String path);
	
	public String ReadTextFile(String path);
	
	public void WriteTextFile(String path, String data);
	
}
