/*
 * One step of a routine, with name, value and loop text.
 */
package com.rennofen.massage.core;

public class Sequence
{
	public String Name;
	public String Value;
	public String Loop;
}
