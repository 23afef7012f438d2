/*
 * A named routine holding its ordered list of sequences.
 */
package com.rennofen.massage.core;

import java.util.ArrayList;

public class MassageRoutine 
{
	public String Id;
	public String Name;
	public String Description;
	public ArrayList<Sequence> Sequences = new ArrayList<Sequence>(); 
}
