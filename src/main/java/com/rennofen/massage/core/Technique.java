/*
 * A technique entry with image and category, all kept as text.
 */
package com.rennofen.massage.core;

public class Technique
{
	public String Id;

	public String Name;

	public String Description;

	public String Image;

	public String Category;
}
