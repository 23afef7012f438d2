/*
 * Loads techniques from an XML asset named by mFilename, one per child element of the root, into
 * the base's id map and list. It then serves keyword search, category filtering and lookup by id
 * from the map. A failure during load is printed and keeps the techniques added before it.
 */
package com.rennofen.massage.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TechniqueDataStore extends FileDataStoreBase<Technique>
{
	public TechniqueDataStore(String fileName, DataStreamProvider streamProvider)
	{
		super(fileName, streamProvider);
	}

	@Override
	public void load()
	{
		try
		{
			InputStream xml = mStreamProvider.GetDataStreamAsset(this.mFilename);

			Document dom = loadXMLAsDom(xml);

			Element rootEle = dom.getDocumentElement();

			// Whitespace text nodes appear among the children, so only Element items are read; tag
			// names are not checked.
			NodeList list = rootEle.getChildNodes();

			int count = list.getLength();

			for (int i = 0; i < count; i++)
			{
				if (list.item(i) instanceof Element)
				{
					Element element = (Element) list.item(i);

					// get info
					String id = element.getAttribute("Id");
					// Missing attributes come back as empty strings.
					String name = element.getAttribute("Name");
					String description = element.getAttribute("Description");
					String image = element.getAttribute("Image");
					String category = element.getAttribute("Category");

					Technique technique = new Technique();
					technique.Id = id;
					technique.Name = name;
					technique.Description = description;
					technique.Image = image;
					// A repeated Id overwrites the map entry while the list keeps both copies.
					technique.Category = category;

					// add to internal storage
					mInternalStorage.put(id, technique);

					// add list data
					mListData.add(technique);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected Document loadXMLAsDom(final String xml)
	{
		return loadXMLAsDom(new ByteArrayInputStream(xml.getBytes()));
	}

	/**
	 * Any exception, not only a configuration one, is reported with the same message and yields
	 * null.
	 */
	protected Document loadXMLAsDom(final InputStream xml)
	{
		Document resultDom = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		DocumentBuilder builder;
		try
		{
			builder = dbf.newDocumentBuilder();
			InputSource source = new InputSource(xml);
			resultDom = builder.parse(source);
		}
		catch (Exception e)
		{
			System.out.println("loadXMLAsDom got a ParserConfigurationException! ");
			e.printStackTrace();
		}
		finally
		{
			// The stream is closed when parsing fails too.
			try
			{
				xml.close();
			}
			catch (IOException e)
			{
			}
		}
		return resultDom;
	}

	@Override
	public Collection<Technique> onSearch(String keyword)
	{
		ArrayList<Technique> listSearch = new ArrayList<Technique>();

		Iterator<Technique> iterator = mInternalStorage.values().iterator();

		while (iterator.hasNext())
		{
			Technique info = iterator.next();

			// Case-sensitive, unlike getCategory; an empty keyword never reaches here because
			// search returns getAll instead.
			if (info.Id.contains(keyword) || info.Name.contains(keyword) || info.Description.contains(keyword))
			{
				listSearch.add(info);
			}
		}

		return listSearch;
	}

	public Collection<Technique> getCategory(String category)
	{
		ArrayList<Technique> listSearch = new ArrayList<Technique>();

		Iterator<Technique> iterator = mInternalStorage.values().iterator();

		while (iterator.hasNext())
		{
			Technique info = iterator.next();

			// Both sides are lowercased and matched by substring, so a query of neck matches a
			// stored Category of Upper Neck.
			if (info.Category.toLowerCase().contains(category.toLowerCase()))
			{
				listSearch.add(info);
			}
		}

		// Order follows the map's iteration, not the file.
		return listSearch;
	}

	/**
	 * Null for an unknown id, like getById.
	 */
	public Technique GetDetail(String id)
	{
		return mInternalStorage.get(id);
	}
}
