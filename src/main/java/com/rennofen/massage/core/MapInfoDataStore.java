/*
 * Parses MapInfo elements from an XML stream into a list at construction, then answers queries by
 * page: which area contains a point, and which area ids play audio. The list keeps document order,
 * so queries return matches in that order.
 */
package com.rennofen.massage.core;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MapInfoDataStore
{
	private ArrayList<MapInfo> mInternalStorage;

	private void load(InputStream fileStream)
	{
		mInternalStorage = new ArrayList<MapInfo>();

		try
		{

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			DocumentBuilder db = dbf.newDocumentBuilder();

			Document dom = db.parse(fileStream);

			Element rootEle = dom.getDocumentElement();

			// Finds MapInfo elements at any depth, in document order.
			NodeList mapInfoList = rootEle.getElementsByTagName("MapInfo");

			for (int i = 0; i < mapInfoList.getLength(); i++)
			{

				Element e = (Element) mapInfoList.item(i);

				String id = e.getAttribute("Id");
				String page = e.getAttribute("Page");
				String action = e.getAttribute("Action");
				// A missing or non-numeric coordinate throws here and ends the loop; entries
				// parsed before it stay in the list.
				double x = Double.parseDouble(e.getAttribute("X"));
				double y = Double.parseDouble(e.getAttribute("Y"));
				double w = Double.parseDouble(e.getAttribute("Width"));
				double h = Double.parseDouble(e.getAttribute("Height"));

				MapInfo info = new MapInfo();
				info.Id = id;
				info.Page = page;
				info.Action = action;
				info.Width = w;
				info.Height = h;
				info.X = x;
				info.Y = y;

				mInternalStorage.add(info);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public ArrayList<MapInfo> getAll()
	{
		return mInternalStorage;
	}

	public MapInfo GetMapInfoByHitTest(double x, double y, String page)
	{
		MapInfo result = null;

		for (int i = 0; i < mInternalStorage.size(); i++)
		{
			MapInfo mapInfo = mInternalStorage.get(i);

			if (!mapInfo.Page.equals(page))
			{
				continue;
			}

			// tolerance around each hit area
			double toleranceBefore = 0.01;
			double toleranceAfter = 0.01;

			// Each side widens by the tolerance: X 0.2 with Width 0.1 accepts x from 0.19 to 0.31.
			if (x >= mapInfo.X - toleranceBefore && x <= mapInfo.X + mapInfo.Width + toleranceAfter)
			{
				if (y >= mapInfo.Y - toleranceBefore && y <= mapInfo.Y + mapInfo.Height + toleranceAfter)
				{
					result = mapInfo;

					// The first matching area in list order wins; later overlapping areas are
					// never reached.
					break;
				}
			}

		}

		// Null when no area on the page contains the point.
		return result;
	}

	public ArrayList<String> GetListAudio(String page)
	{
		ArrayList<String> results = new ArrayList<String>();

		for (int i = 0; i < mInternalStorage.size(); i++)
		{
			MapInfo mapInfo = mInternalStorage.get(i);

			if (!mapInfo.Page.equals(page))
			{
				continue;
			}

			// Only the exact, case-sensitive action PlayAudio counts.
			if (mapInfo.Action.equals("PlayAudio"))
			{
				results.add(mapInfo.Id);
			}
		}

		return results;
	}

	public MapInfoDataStore(InputStream fileStream)
	{
		load(fileStream);
	}
}
