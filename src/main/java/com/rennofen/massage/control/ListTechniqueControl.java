/*
 * Shows every technique in an alphabetical ListView, with a header row before each run of entries
 * that share a first character and a side strip of those letters. The constructor copies the
 * techniques from the shared data store, sorts them, interleaves GroupView headers and records
 * each header's adapter position. It then fills the strip with one equal-height TextView per
 * letter. A scroll listener keeps the bar text set to the group of the top visible row. Touching
 * the strip maps the finger's height to a letter and jumps the list to that header, so the strip
 * and letterPositions must stay in the same order.
 */
package com.rennofen.massage.control;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennofen.massage.MainActivity;
import com.rennofen.massage.R;
import com.rennofen.massage.core.Technique;
import com.rennofen.massage.customlistview.EntryAdapter;
import com.rennofen.massage.customlistview.EntryItem;
import com.rennofen.massage.customlistview.GroupView;
import com.rennofen.massage.customlistview.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListTechniqueControl extends RelativeLayout {
	private EntryAdapter adapter;
	public ListView listViewTechnique;
	private TextView category;
	int ii = 1;
	boolean insc = true;
	LinearLayout ll;
	int mLastFirstVisibleItem = 0;

	public ListTechniqueControl(Context context, AttributeSet attrs) {
		super(context, attrs);

		initComponent(context);

		ArrayList<EntryItem> entries = new ArrayList<EntryItem>();
		final ArrayList<Item> sorted = new ArrayList<Item>(); 		
		// The techniques are copied from the static store at construction time, so the store must
		// already be filled, and later changes to it do not reach this list.
		final ArrayList<Technique> listTechnique  = new ArrayList<Technique>(MainActivity.techniqueDataStore.getAll()); 
		
		for (Technique technique : listTechnique) {
			// The group name is the Id's first character as a string, so an empty Id would throw
			// here.
			entries.add(new EntryItem(technique.Id, ""+technique.Id.charAt(0)));
		}

        Collections.sort(entries, new Comparator<Item>() {

        	@Override
        	public int compare(Item a, Item b) {
        		//ascending order
        		return a.toString().compareTo(b.toString());

        	}
        }); 

		int i; 
		final ArrayList<String> letters = new ArrayList<String>(); 
		final ArrayList<Integer> letterPositions = new ArrayList<Integer>(); 
		int headerCount = 0; 
		for(i = 0; i < entries.size(); i++) { 
			// A header is added only when the group differs from the previous entry's group,
			// ignoring case. One header per letter therefore depends on the sort placing each
			// letter's entries next to each other.
			if (i == 0 || !entries.get(i).getGroupName().toLowerCase().equals(entries.get(i-1).getGroupName().toLowerCase())) { 
				sorted.add(new GroupView(entries.get(i).getGroupName()));
				letters.add(entries.get(i).getGroupName()); //Here's the letter added
				// Adapter position of the header is the entry index plus the headers already
				// inserted. Example: A1, A2, B1 puts headers at 0 and 3 (i=2, headerCount=1).
				letterPositions.add(i+headerCount); 
				headerCount++; 
			} 
			sorted.add(entries.get(i)); 
		} 

		adapter = new EntryAdapter(context, sorted);        
		listViewTechnique = (ListView) findViewById(R.id.mainListView);   
		listViewTechnique.setAdapter(adapter);
		
        ll = (LinearLayout)findViewById(R.id.subList);

		for (i = 0; i < letters.size(); i++) {

			TextView tv = new TextView(context);

			tv.setText(letters.get(i));
			tv.setGravity(Gravity.CENTER);
			// Zero height with a weight of 1 makes every letter share the strip's height equally.
			// The touch handler relies on this when it divides the height by the letter count.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f);
			tv.setLayoutParams(param);
			ll.addView(tv);
		} 

		category = (TextView) findViewById(R.id.bar);

		listViewTechnique.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Skips updates while the list has no rows yet, for example before the first
				// layout pass or when the store is empty.
				if (listViewTechnique.getChildCount()==0)        
					return;


				// Whether the top row is a header or an entry, the bar shows the same lowercased
				// group name.
				Object o = listViewTechnique.getItemAtPosition(listViewTechnique.getFirstVisiblePosition());

				if (o instanceof GroupView) {
					GroupView item = (GroupView)o;
					category.setText(item.name.toLowerCase());
				} else if(o instanceof EntryItem) {
					EntryItem item = (EntryItem)o;
					category.setText(item.getGroupName().toLowerCase());
				}
			}
		});
		
        ll.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                int height = view.getHeight();
                float y = event.getY();
                if (y>=height) 
                    y=height-1; // prevent from moving too far down 
                if (y<=0) 
                    y = 1; // prevent from moving too far up 
                // Example: height 520 and 26 letters give 20px per letter, so y=45 maps to index 2.
                float letterHeight = (float)height/letters.size();
                
                // The clamping above keeps letterIndex within 0..letters.size()-1. Even y=height-1
                // divides to less than the letter count.
                int letterIndex = (int)(y/letterHeight);
                // Jumps to that letter's header using the positions recorded in letterPositions.
                listViewTechnique.setSelection(letterPositions.get(letterIndex));
                // The background turns dark while a finger is on the strip and light again when it
                // lifts. The selection above has already been made for every action, including the
                // final lift.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        ll.setBackgroundColor(Color.DKGRAY);
                        break;
                    case MotionEvent.ACTION_UP:
                        ll.setBackgroundColor(getResources().getColor(android.R.color.background_light));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        ll.setBackgroundColor(Color.DKGRAY);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        ll.setBackgroundColor(Color.DKGRAY);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        ll.setBackgroundColor(getResources().getColor(android.R.color.background_light));
                        break;
                }


                // Consuming every event, including the initial down, is what keeps move events
                // coming to this listener during a drag.
                return true;
            }
        });		
	}

	private void initComponent(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context); 
		View v = inflater.inflate(R.layout.listtechnique, null, false);

		addView(v);
	}
}
