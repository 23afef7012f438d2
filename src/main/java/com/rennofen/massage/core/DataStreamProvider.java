/*
 * Reads packaged assets through mAssetManager, reads or writes app files under mFilesDir, and
 * decodes resource bitmaps at a reduced size. The constructor sets neither field, so callers
 * assign them before use. I/O failures are swallowed: reads yield null or an empty string, and
 * writes do nothing.
 */
package com.rennofen.massage.core;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class DataStreamProvider implements IDataStreamProvider
{
	public AssetManager mAssetManager;
	public File mFilesDir;

	public DataStreamProvider()
	{

	}

	/**
	 * The caller owns and must close the returned stream; null means the asset could not be
	 * opened.
	 */
	public InputStream GetDataStreamAsset(String path)
	{
		InputStream result = null;

		try
		{
			result = mAssetManager.open(path);

		}
		catch (IOException exception)
		{

		}

		return result;

	}

	public String ReadTextFileAsset(String path)
	{
		String result = "";

		InputStream is;
		try
		{
			is = mAssetManager.open(path);

			result = convertStreamToString(is);
			is.close();

		}
		catch (IOException exception)
		{

		}

		return result;
	}

	/**
	 * The \A delimiter matches only the start of input, so one next() returns the whole stream.
	 */
	private String convertStreamToString(InputStream is)
	{
		Scanner s = new Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";

	}

	public String ReadTextFile(String path)
	{
		String result = "";

		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(new File(mFilesDir + File.separator + path)));

			StringBuilder dataBuffer = new StringBuilder("");

			String dataLine = "";

			// Line terminators are dropped, so a file holding a, newline, b reads back as ab.
			while ((dataLine = reader.readLine()) != null)
			{
				dataBuffer.append(dataLine);
			}
			
			reader.close();
			
			result = dataBuffer.toString();
		}
		catch(Exception exp)
		{
			
		}

		return result;
	}

	public Bitmap getBitmapFromDrawable(Resources res, int id, double scale)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = false;
		options.inJustDecodeBounds = false;
		// Truncated inverse scale: 0.25 gives 4, 0.3 gives 3, and anything above 1 gives 0, which
		// is raised to 1.
		options.inSampleSize = Math.max((int) (1 / scale), 1);

		return BitmapFactory.decodeResource(res, id, options);
	}

	public void WriteTextFile(String path, String data)
	{
		try
		{
			// The writer does not append, so each call replaces the whole file.
			BufferedWriter writer = new BufferedWriter(new FileWriter(new File(mFilesDir + File.separator + path)));

			writer.write(data);

			writer.close();
		}
		catch (IOException e)
		{

		}
	}
}
