/*
 * Shows massage techniques inside a RelativeLayout: it inflates the technique layout, reuses the
 * list owned by an embedded ListTechniqueControl, and puts the chosen technique's title,
 * description and drawable in a detail pane. A second path starts from a body map: a touch becomes
 * percentage coordinates, is hit-tested against MainActivity's map data, and the matching
 * category's techniques fill a sorted list. Every selection path stores its pick in the public
 * technique field, which the play button reads to build a video path. Swipes on the scroll view
 * and on the detail pane both feed one shared set of gesture fields in TouchEvent.
 */
package com.rennofen.massage.control;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennofen.massage.MainActivity;
import com.rennofen.massage.R;
import com.rennofen.massage.core.MapInfo;
import com.rennofen.massage.core.Technique;
import com.rennofen.massage.customlistview.EntryAdapter;
import com.rennofen.massage.customlistview.EntryItem;
import com.rennofen.massage.customlistview.TextAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TechniqueControl extends RelativeLayout{	
	
	
	private ListView listViewTechnique;
	private FrameLayout layoutListTeachnique;
	private LinearLayout layoutTechniqueDetail;
	private ListView listTechniqueCategory;
	private ImageView ImgTechnique;
	/**
	 * The technique currently shown; it is reassigned by the list, category and body-map paths and
	 * read by the play handler.
	 */
	public Technique technique;
	
	public TechniqueControl(final Context context, AttributeSet attrs) {	
		super(context, attrs);
		
		initComponent(context);
		
		layoutListTeachnique = (FrameLayout) findViewById(R.id.layoutListTeachnique);
		layoutTechniqueDetail = (LinearLayout) findViewById(R.id.layoutTechniqueDetail);
		
	    
	    // Small layouts start with the list alone. Large layouts show both panes, so the back
	    // button is hidden.
	    if (!MainActivity.isLargeLayout)
	    	layoutTechniqueDetail.setVisibility(RelativeLayout.GONE);
	    else
	    	findViewById(R.id.back_btn).setVisibility(RelativeLayout.GONE);
		
		
		listTechniqueCategory = (ListView) findViewById(R.id.listTechniqueCategory);
		// The technique list belongs to the ListTechniqueControl child; this class only attaches a
		// click listener and drives its EntryAdapter.
		listViewTechnique = ((ListTechniqueControl)findViewById(R.id.listTechniqueControl)).listViewTechnique;
		ImgTechnique = (ImageView) findViewById(R.id.technique_image);
        
        listViewTechnique.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		 	public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				 ((EntryAdapter)listViewTechnique.getAdapter()).setPositionSelected(position);
				    ((BaseAdapter)listViewTechnique.getAdapter()).notifyDataSetChanged();
				// Rows are EntryItem objects whose Name is the key into techniqueDataStore.
				String id = ((EntryItem)listViewTechnique.getItemAtPosition(position)).Name;			
				
				technique = MainActivity.techniqueDataStore.getById(id);
				((TextView) findViewById(R.id.txtTitle)).setText(technique.Id);
				((TextView) findViewById(R.id.txtDescription)).setText(technique.Description);
				// The drawable is looked up by name from the lowercased Image string.
				// getIdentifier returns 0 when no drawable of that name exists.
				int resID = context.getResources().getIdentifier(technique.Image.toLowerCase(), "drawable", context.getPackageName());
				ImgTechnique.setImageBitmap(MainActivity.dataStreamProvider.getBitmapFromDrawable(getResources(), resID,0.5));
				if (!MainActivity.isLargeLayout)
				{
					layoutTechniqueDetail.setVisibility(RelativeLayout.VISIBLE);
					layoutListTeachnique.setVisibility(RelativeLayout.GONE);
				}
			}
		 });
        
       // The initial pick is the row at position 1, not 0, so the list needs at least two rows and
       // that row must be an EntryItem for the cast.
       String  id = ((EntryItem)listViewTechnique.getItemAtPosition(1)).Name;
       technique = MainActivity.techniqueDataStore.getById(id);
       ((TextView) findViewById(R.id.txtTitle)).setText(technique.Id);
		((TextView) findViewById(R.id.txtDescription)).setText(technique.Description);  
		int resID = context.getResources().getIdentifier(technique.Image.toLowerCase(), "drawable", context.getPackageName());
		ImgTechnique.setImageBitmap(MainActivity.dataStreamProvider.getBitmapFromDrawable(getResources(), resID,0.5));
		((EntryAdapter)listViewTechnique.getAdapter()).setPositionSelected(1);
	    ((BaseAdapter)listViewTechnique.getAdapter()).notifyDataSetChanged();
		
		 // Touches go to the swipe tracker, but returning false leaves them unconsumed so the
		 // scroll view still scrolls.
		 findViewById(R.id.scrollView).setOnTouchListener(new OnTouchListener() {
				
			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 TouchEvent(v, event);            
				 return false;
			 }
		 });
		 
		// On large layouts the list pane shows only in landscape; in portrait a swipe brings it
		// back.
		if (MainActivity.isLargeLayout)
		{
			// On large layouts the list shows only in landscape.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				layoutListTeachnique.setVisibility(RelativeLayout.VISIBLE);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				layoutListTeachnique.setVisibility(RelativeLayout.GONE);
	 		}

		}
		
		// The list and the body map share one area. INVISIBLE hides the other view but keeps its
		// space in the layout.
		findViewById(R.id.btnListTechnique).setOnClickListener(new Button.OnClickListener(){
		 	public void onClick(View v) {
		 		findViewById(R.id.listTechniqueControl).setVisibility(VISIBLE);
		 		findViewById(R.id.imageAreas).setVisibility(INVISIBLE);

		 	}
		 });
		
		findViewById(R.id.btnImageTechnique).setOnClickListener(new Button.OnClickListener(){
		 	public void onClick(View v) {
		 		findViewById(R.id.listTechniqueControl).setVisibility(INVISIBLE);
		 		findViewById(R.id.imageAreas).setVisibility(VISIBLE);

		 	}
		 });
		
		listTechniqueCategory.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				 ((TextAdapter)listTechniqueCategory.getAdapter()).setPositionSelected(position);
				    ((BaseAdapter)listTechniqueCategory.getAdapter()).notifyDataSetChanged();
				// Category rows are plain id strings, so the row's toString is the store key.
				technique = MainActivity.techniqueDataStore.getById(listTechniqueCategory.getItemAtPosition(position).toString());
				((TextView) findViewById(R.id.txtTitle)).setText(technique.Id);
				((TextView) findViewById(R.id.txtDescription)).setText(technique.Description);
				int resID = getResources().getIdentifier(technique.Image.toLowerCase(), "drawable", context.getPackageName());
				ImgTechnique.setImageBitmap(MainActivity.dataStreamProvider.getBitmapFromDrawable(getResources(),resID,0.5));
				
				if (!MainActivity.isLargeLayout)
				{
					layoutTechniqueDetail.setVisibility(RelativeLayout.VISIBLE);
					layoutListTeachnique.setVisibility(RelativeLayout.GONE);
				}
				
			}			
		});
		
	    	    
	    // a touch on the body map lists the techniques of the area that was hit
	    findViewById(R.id.imageAreas).setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a touch-down runs the hit test; moves and lifts fall through to the default
				// case.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					float x = event.getX(0);
					float y = event.getY(0);
					// Touch points become percentages of the image size, so hit areas hold at any
					// scale. For example, x=150 on a 600-pixel-wide image gives FactorX 25.
					float FactorX = 100 * x/findViewById(R.id.imageAreas).getWidth();
					float FactorY = 100 * y/findViewById(R.id.imageAreas).getHeight();		
					// A null result means no area was hit, and the touch changes nothing.
					MapInfo mapInfo = MainActivity.mapInfoDataStore.GetMapInfoByHitTest(FactorX, FactorY,"techniqueshort");		
					if (mapInfo!=null)
					{						
						findViewById(R.id.layoutListTechniqueCategory).setVisibility(RelativeLayout.VISIBLE);
						
						// The hit area's Id names the technique category to list.
						ArrayList<Technique> techniques = new ArrayList<Technique>(MainActivity.techniqueDataStore.getCategory(mapInfo.Id));
						
						ArrayList<String> techniqueIds = new ArrayList<String>();
						for (Technique technique : techniques) {
							techniqueIds.add(technique.Id);
						}
						
						// The ids are sorted lexicographically, and the first one becomes the
						// shown technique, so a hit category must hold at least one technique.
						Collections.sort(techniqueIds, new Comparator<String>() {
						    public int compare(String a, String b) {
						        return a.compareTo(b);
						    }
						});
				        // A new adapter is built on every hit, so the earlier category's selection
				        // is dropped.
				        TextAdapter adapter = new TextAdapter(context, R.layout.textadapterfill, techniqueIds);
					    
				        listTechniqueCategory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				        listTechniqueCategory.setAdapter(adapter);
				        
					    technique = MainActivity.techniqueDataStore.getById(techniqueIds.get(0));   
					    
					    ((TextView) findViewById(R.id.txtTitle)).setText(technique.Id);
						((TextView) findViewById(R.id.txtDescription)).setText(technique.Description);
						int resID = getResources().getIdentifier(technique.Image.toLowerCase(), "drawable", context.getPackageName());
						ImgTechnique.setImageBitmap(MainActivity.dataStreamProvider.getBitmapFromDrawable(getResources(),resID,0.5));										     				
				                      							 					
					}
					
				}
					break;
				default:
					break;
				}
				return false;
			}
	    });
	    
	    findViewById(R.id.btnBackListTechniqueCategory).setOnClickListener(new Button.OnClickListener(){
		 	public void onClick(View v) {
		 		// This hides the category list until another body-map hit shows it again.
		 		findViewById(R.id.layoutListTechniqueCategory).setVisibility(RelativeLayout.INVISIBLE);	
		 	}
		});
	    
	    // Unlike the scroll view, the detail pane consumes touches, so it receives the whole
	    // gesture for swipe detection.
	    findViewById(R.id.layoutTechniqueDetail).setOnTouchListener(new OnTouchListener() {

			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 TouchEvent(v, event);
				 return true;
			 }
		});
	    
	    findViewById(R.id.technique_play).setOnClickListener(new ImageView.OnClickListener(){
        	public void onClick(View v)
        	{
        		// The path is built from external storage, the package name and the Image name
        		// plus "r.mp4", keeping its case. For example, Image "Knead" gives
        		// .../videos/Kneadr.mp4.
        		File videoFile = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+context.getPackageName()+"/videos/"+technique.Image+"r.mp4");
        		try
        		{
        			Intent intent = new Intent(Intent.ACTION_VIEW);
        			intent.setDataAndType(Uri.fromFile(videoFile) , "video/mp4");
        			context.startActivity(intent);
        		}
        		catch (ActivityNotFoundException activityException)
        		{
        			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(context);
                    dlgAlert.setMessage("Cannot play video. Error message: "+activityException.getMessage());
                    dlgAlert.setTitle("Error");
                    dlgAlert.setPositiveButton("OK",null);
                    dlgAlert.setCancelable(true);
                    dlgAlert.create().show(); 	
           		}
        		
        	}
        });
	    
	    findViewById(R.id.back_btn).setOnClickListener(new ImageView.OnClickListener(){
        	public void onClick(View v)
        	{
        		layoutTechniqueDetail.setVisibility(RelativeLayout.GONE);	
                layoutListTeachnique.setVisibility(RelativeLayout.VISIBLE);
        	}
        });
	}

	
	/**
	 * One gesture state is shared by the scroll view and detail pane listeners, since both call
	 * TouchEvent.
	 */
	private double oldPointerX;
	private double deltaX = 0;
	private boolean isClick = false;
	// horizontal swipes show or hide the technique list in portrait
	private void TouchEvent(View v, MotionEvent event)
	{
		switch (event.getAction())
		{ 
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				isClick = true;
				deltaX = 0;
				oldPointerX = event.getX(0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// The threshold here is 200, not the 100 used by RoutineControl. Moves of 80, 90
				// and 60 sum to 230 and open the list in portrait; a 150-pixel swipe does nothing.
				if (deltaX > 200)
				{
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
					{
						
						// Small layouts hide the detail so the list fills the screen; large
						// layouts keep both panes visible.
						if (!MainActivity.isLargeLayout)
						{
							layoutTechniqueDetail.setVisibility(RelativeLayout.GONE);
						}
						layoutListTeachnique.setVisibility(RelativeLayout.VISIBLE);
					}

					oldPointerX = event.getX(0);
					deltaX = 0;
	
				} 
				else if (deltaX < -200) 
				{
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						layoutListTeachnique.setVisibility(RelativeLayout.GONE);
					}
					
					oldPointerX = event.getX(0);		
					deltaX = 0;
				}
				// Every lift clears the sum so the next gesture starts from zero.
				oldPointerX = event.getX(0);		
				deltaX = 0;
				if ((event.getPointerCount() == 0)) 
				{ // all fingers up
					isClick = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A single move that jumps 100 pixels or more is ignored and does not update
				// oldPointerX, so the next move is still measured from the last accepted x.
				if (isClick&&Math.abs(event.getX(0) - oldPointerX)<100 ) 
				{						
					deltaX += (event.getX(0) - oldPointerX);
					oldPointerX = event.getX(0);		
				}
				break;
		}
	}

	/**
	 * Inflates the technique layout and adds it as a child; the constructor's findViewById lookups
	 * depend on this running first.
	 */
	private void initComponent(Context context) {
	// 从布局xml文件中得到视图
	View v = LayoutInflater.from(context).inflate(R.layout.technique, null,
			false);
	// 向自定义控件中加入布局好的视图
	this.addView(v);
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
  }
	
}
