/*
 * Builds a routine browser inside a RelativeLayout: it inflates the routine layout, fills a
 * single-choice list with the sorted ids of every routine in MainActivity's shared routine store,
 * and shows the chosen routine's title and description in a detail pane. Which panes show depends
 * on the static MainActivity.isLargeLayout flag and the current orientation. The start button's
 * text doubles as state: its click handler compares it with the same literals the list handler
 * writes, then opens RoutineVideoActivity or a browser. The routine store must already be filled
 * when this view is built, because the constructor reads it at once.
 */
package com.rennofen.massage.control;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennofen.massage.MainActivity;
import com.rennofen.massage.R;
import com.rennofen.massage.RoutineVideoActivity;
import com.rennofen.massage.core.MassageRoutine;
import com.rennofen.massage.customlistview.TextAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RoutineControl extends RelativeLayout {
	

	public RoutineControl(final Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating must come first, because every findViewById below searches the child view that
		// initComponent adds.
		initComponent(context);
		
		// On large layouts the list and detail can show together, so the back button is hidden.
		// There the list shows only in landscape; in portrait a swipe on the detail pane brings it
		// back.
		if (MainActivity.isLargeLayout)
		{
			findViewById(R.id.back_btn).setVisibility(RelativeLayout.GONE);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				findViewById(R.id.layoutListRoutine).setVisibility(RelativeLayout.VISIBLE);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				findViewById(R.id.layoutListRoutine).setVisibility(RelativeLayout.GONE);
			}

		}
		else
		{
			// On small layouts the screen starts with the list alone, and a row click swaps it for
			// the detail pane.
			findViewById(R.id.layoutListRoutine).setVisibility(RelativeLayout.VISIBLE);
			findViewById(R.id.layoutRoutineDetail).setVisibility(RelativeLayout.GONE);
		}

		
		final ListView listRoutine = (ListView) findViewById(R.id.listRoutine);

		// The list holds ids rather than routine objects, so the click handler maps a row back
		// through getById; ids must match the store's keys.
		ArrayList<String> massageRoutineIds = new ArrayList<String>();
		for (MassageRoutine massageRoutine : MainActivity.massageRoutineDataStore.getAll()) {
			massageRoutineIds.add(massageRoutine.Id);
		}

		// Plain case-sensitive String order: "Neck" sorts before "back" because uppercase letters
		// come first.
		Collections.sort(massageRoutineIds, new Comparator<String>() {
		    public int compare(String a, String b) {
		        return a.compareTo(b);
		    }
		});
		
        TextAdapter adapter = new TextAdapter(context, R.layout.textadapterfill, massageRoutineIds);
	        
        listRoutine.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listRoutine.setAdapter(adapter);
        
        listRoutine.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		 	public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// The adapter remembers the position, and notifyDataSetChanged redraws the rows so
				// that row draws as selected.
				view.setSelected(true);					
				 ((TextAdapter)listRoutine.getAdapter()).setPositionSelected(position);
				    ((BaseAdapter)listRoutine.getAdapter()).notifyDataSetChanged();
				MassageRoutine massageRoutine = MainActivity.massageRoutineDataStore.getById(listRoutine.getItemAtPosition(position).toString());
				// The routine whose id is "More Routines" acts as a link entry: the button gets
				// the site label and no note is added. The start handler matches these exact
				// button texts, so both places must change together.
				if (!massageRoutine.Id.equals("More Routines"))
				{
					((Button) findViewById(R.id.btnStart)).setText("Start Routine");
					((TextView) findViewById(R.id.txtTitle)).setText(massageRoutine.Id);
					((TextView) findViewById(R.id.txtDescription)).setText(massageRoutine.Description + "\r\n\r\n" + 
							"Note:we recommend you play some relaxing music during the sessions. The videos have no audio");
				}
				else
				{
					((Button) findViewById(R.id.btnStart)).setText("www.MassageSite.example");
					((TextView) findViewById(R.id.txtTitle)).setText(massageRoutine.Id);
					((TextView) findViewById(R.id.txtDescription)).setText(massageRoutine.Description);					
				}
				if (!MainActivity.isLargeLayout)
				{
					findViewById(R.id.layoutListRoutine).setVisibility(RelativeLayout.GONE);
					findViewById(R.id.layoutRoutineDetail).setVisibility(RelativeLayout.VISIBLE);
				}
			}
		 });
        
        findViewById(R.id.btnStart).setOnClickListener(new Button.OnClickListener(){
 		 	public void onClick(View v) {
 		 		 // The text set by the list handler picks the action; any other text makes a press
 		 		 // do nothing.
 		 		 if (((Button)findViewById(R.id.btnStart)).getText().equals("Start Routine"))
 		 		 {
 		 			 Intent i = new Intent(context,RoutineVideoActivity.class);
 		 			 // The title view holds the routine Id, so this passes the id the list click
 		 			 // or the initial setup chose.
 		 			 i.putExtra("id", ((TextView)findViewById(R.id.txtTitle)).getText());
 		 			 context.startActivity(i);	
 		 		 }
 		 		 else if (((Button)findViewById(R.id.btnStart)).getText().equals("www.MassageSite.example"))
 		 		 {
 		 			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.massagesite.example"));
 		 			context.startActivity(browserIntent);
 		 		 }
 		 	}
 		 });
        
		 // Before any click the detail shows the first row, the smallest id, so the store needs at
		 // least one routine.
		 MassageRoutine massageRoutine = MainActivity.massageRoutineDataStore.getById(listRoutine.getItemAtPosition(0).toString());
		 ((TextView) findViewById(R.id.txtTitle)).setText(massageRoutine.Id);
		 ((TextView) findViewById(R.id.txtDescription)).setText(massageRoutine.Description + "\r\n\r\n" + 
					"Note:we recommend you play some relaxing music during the sessions. The videos have no audio");
		 
		 // horizontal swipes on the detail pane show or hide the routine list in portrait
		 findViewById(R.id.layoutRoutineDetail).setOnTouchListener(new OnTouchListener() {
			    // Per-gesture swipe state: whether a touch is down, the last seen x, and the
			    // horizontal distance summed so far.
			    private boolean isClick = false;
				private double oldPointerX;
				private double deltaX = 0;
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN:
						isClick = true;
						deltaX = 0;
						oldPointerX = event.getX(0);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
						// Example: moves from x=50 to 120 to 180 add 70 and 60, so deltaX is 130
						// at lift. That rightward swipe shows the list in portrait, and on small
						// layouts it also hides the detail.
						if (deltaX > 100) {
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								findViewById(R.id.layoutListRoutine).setVisibility(RelativeLayout.VISIBLE);
								if (!MainActivity.isLargeLayout)
								{
									findViewById(R.id.layoutRoutineDetail).setVisibility(RelativeLayout.GONE);									
								}
							}
							oldPointerX = event.getX(0);
							deltaX = 0;

						} else if (deltaX < -100) {
							if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								findViewById(R.id.layoutListRoutine).setVisibility(RelativeLayout.GONE);	
							}
							oldPointerX = event.getX(0);
							deltaX = 0;
						}
						// Every lift clears the sum so the next gesture starts from zero.
						oldPointerX = event.getX(0);
						deltaX = 0;
						if ((event.getPointerCount() == 0)) { // all fingers up
							isClick = false;

						}
						break;
					case MotionEvent.ACTION_MOVE:
						// A single move that jumps 100 pixels or more is ignored and does not
						// update oldPointerX. From x=50, a move to 180 adds nothing, and a later
						// move to 190 is still measured from 50.
						if (isClick&&Math.abs(event.getX(0) - oldPointerX)<100) {
							
								deltaX += (event.getX(0) - oldPointerX);
								oldPointerX = event.getX(0);
							
								

						}
						break;
					}
					// Consuming every event keeps the MOVE and UP events of the gesture coming to
					// this pane.
					return true;
				}
			});
		 
		 // This only matters on small layouts; large layouts hide the button in the constructor.
		 findViewById(R.id.back_btn).setOnClickListener(new OnClickListener(){
          	public void onClick(View v)
          	{    		
          		findViewById(R.id.layoutListRoutine).setVisibility(RelativeLayout.VISIBLE);		
	   			findViewById(R.id.layoutRoutineDetail).setVisibility(RelativeLayout.GONE);	
          	}
          });
		
	}


	/**
	 * Inflates the routine layout without a parent and adds it as a child, so its views become
	 * reachable through this control's findViewById.
	 */
	private void initComponent(Context context) {
		// 从布局xml文件中得到视图
		View v = LayoutInflater.from(context).inflate(R.layout.routine, null,
				false);
		// 向自定义控件中加入布局好的视图
		this.addView(v);
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
    }
	
}
