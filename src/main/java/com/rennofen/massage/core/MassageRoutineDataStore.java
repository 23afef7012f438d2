/*
 * Loads routines from an XML asset named by mFilename. Each child element of the root becomes a
 * routine, and that element's own child elements become its sequences, in document order. Results
 * go into the base's id map and list, and onSearch and GetDetail read from the map. Any failure
 * during load is printed and leaves whatever was added before it.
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
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MassageRoutineDataStore extends FileDataStoreBase<MassageRoutine>
{
	public MassageRoutineDataStore(String fileName, DataStreamProvider streamProvider)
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

			// getChildNodes also returns whitespace text nodes, so only Element items are used
			// below; the tag name is not checked.
			NodeList list = rootEle.getChildNodes();

			int count = list.getLength();

			for (int i = 0; i < count; i++)
			{
				if (list.item(i) instanceof Element)
				{
					Element element = (Element) list.item(i);

					//get info
					String id = element.getAttribute("Id");
					// getAttribute returns an empty string for a missing attribute, so these
					// fields are never null.
					String name = element.getAttribute("Name");
					String description = element.getAttribute("Description");

					//create sequence list
					ArrayList<Sequence> sequences = new ArrayList<Sequence>();

					//create routine
					MassageRoutine routine = new MassageRoutine();
					routine.Id = id;
					routine.Name = name;
					routine.Description = description;

					//get list sequence
					NodeList subList = element.getChildNodes();

					int countSubList = subList.getLength();

					for (int j = 0; j < countSubList; j++)
					{
						if (subList.item(j) instanceof Element)
						{
							Element sequenceElement = (Element) subList.item(j);

							Sequence sequence = new Sequence();
							sequence.Name = sequenceElement.getAttribute("Name");
							sequence.Value = sequenceElement.getAttribute("Value");
							sequence.Loop = sequenceElement.getAttribute("Loop");

							sequences.add(sequence);
						}
					}

					// Both collections are filled next; a repeated Id replaces the earlier routine
					// in the map while the list keeps both, so getCount can be less than
					// getAll().size().
					routine.Sequences = sequences;

					//add to internal storage
					mInternalStorage.put(id, routine);

					//add list data
					mListData.add(routine);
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
		// getBytes uses the platform default charset.
		return loadXMLAsDom(new ByteArrayInputStream(xml.getBytes()));
	}

	/**
	 * Returns null if the parser cannot be created or the input fails to read or parse; load then
	 * fails on getDocumentElement and stops.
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
		catch (ParserConfigurationException e)
		{
			System.out.println("loadXMLAsDom got a ParserConfigurationException! ");
			e.printStackTrace();
		}
		catch (IOException e)
		{
			System.out.println("loadXMLAsDom got a IOException! ");
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			System.out.println("loadXMLAsDom got a SAXException! ");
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
	public Collection<MassageRoutine> onSearch(String keyword)
	{
		ArrayList<MassageRoutine> listSearch = new ArrayList<MassageRoutine>();

		Iterator<MassageRoutine> iterator = mInternalStorage.values().iterator();

		while (iterator.hasNext())
		{
			MassageRoutine info = iterator.next();

			// Case-sensitive substring match on id, name and description; results follow the map's
			// iteration order, not file order.
			if (info.Id.contains(keyword) || info.Name.contains(keyword) || info.Description.contains(keyword))
			{
				listSearch.add(info);
			}
		}

		return listSearch;
	}

	/**
	 * Same lookup as getById; null for an unknown id.
	 */
	public MassageRoutine GetDetail(String id)
	{
		return mInternalStorage.get(id);
	}
}
