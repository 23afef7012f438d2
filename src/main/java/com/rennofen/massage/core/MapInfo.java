/*
 * One rectangular hit area on a page, with its action.
 */
package com.rennofen.massage.core;

public class MapInfo
{
	public String Id;
	public String Page;
	public String Action;
	public double Width;
	public double Height;
	public double X;
	public double Y;
}
