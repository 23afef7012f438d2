/*
 * Plays the sequences of one massage routine back to back in a VideoView, looking the routine up
 * by the "id" extra and building one ImageVideoControl per Sequence. mCurrentIndexVideo selects
 * the active control, and each sequence file plays Loop times before the completion listener
 * advances; after the last one the activity closes. Next, previous and play/pause buttons sit on a
 * navigation bar that appears when the video area is tapped and is hidden again through
 * NavigationHandler. On a large layout the controls also fill a horizontal strip, and a
 * Timer-driven animation scrolls it to centre the active control. fixSizeVideoView resizes the
 * video on resume and on rotation.
 */
package com.rennofen.massage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.rennofen.massage.control.ImageVideoControl;
import com.rennofen.massage.core.MassageRoutine;
import com.rennofen.massage.core.Sequence;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RoutineVideoActivity extends Activity {
	private double AspectRatioVideo = (float)16/9;
	private VideoView mVideoView;
	DisplayMetrics displaymetrics = new DisplayMetrics();
	/**
	 * One control per routine sequence, in routine order, so a list index is the sequence position
	 * that mCurrentIndexVideo points at.
	 */
	private ArrayList<ImageVideoControl> mImageVideoControls = new ArrayList<ImageVideoControl>();
	private int mCurrentIndexVideo = 0;	
	/**
	 * Counts how many times the current sequence has finished playing; every index change resets
	 * it to 0.
	 */
	private int mCurrentVideoLoop = 0;
	/**
	 * Set while a navigation button handler runs and cleared at its end, so a click that arrives
	 * while it is set does nothing.
	 */
	private boolean mIsEdit = false;
	private HorizontalScrollView mScrollView;
	private LinearLayout mPanelImageVideo;
	private Timer scrollTimer = new Timer();
    /**
     * Start offset, distance and target offset of the strip scroll animation, in pixels;
     * ScrollToWithTimer sets them and scrollRunnable reads them.
     */
    private double mHorizontalOffsetCurrent;
    private double mHorizontalOffsetSpan;
    private double mHorizontalOffsetNext;
	private int getCurrentIndexVideo()
	{
		return mCurrentIndexVideo;		
	}
	/**
	 * The old control is deselected before the index changes and the new one is selected after it,
	 * so the highlight moves from one control to the other.
	 */
	private void setCurrentIndexVideo(int value)
	{
		getCurrentImageVideo().setSelectedImage(false);
		mCurrentIndexVideo = value;
		getCurrentImageVideo().setSelectedImage(true);
	}
	// The index wraps around, so an index past the end maps back to the start
	private ImageVideoControl getCurrentImageVideo()
	{
		return mImageVideoControls.get(mCurrentIndexVideo%getCountImageVideo());
	}
	private int getCountImageVideo()
	{
		return mImageVideoControls.size();
	}
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isLargeLayout is false, the screen is locked to landscape, the strip, title and
        // back button are hidden below, and the controls are never added to the panel.
        if(!MainActivity.isLargeLayout)
        {
        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
        }
        
        setContentView(R.layout.routinevideo);
        
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is set up and mVideoView stays null, which onResume and
        // onConfigurationChanged check before touching it.
        if (extras != null) 
        {
        	// The "id" extra is used both as the lookup key and as the displayed title.
        	MassageRoutine massageRoutine = MainActivity.massageRoutineDataStore.getById(extras.getString("id"));
        	((TextView)findViewById(R.id.txtTitle)).setText(extras.getString("id"));
        	mVideoView =(VideoView) findViewById(R.id.videoView);  
        	mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                	// With Loop 3 the first two completions fall to the else branch and replay the
                	// file, and the third reaches 3 <= 3 and advances.
                	mCurrentVideoLoop++;
                	if(getCurrentImageVideo() != null && getCurrentImageVideo().Loop <= mCurrentVideoLoop)
                	{
                		// Past the last sequence the raw index becomes equal to the count, and
                		// getCurrentImageVideo wraps to the first control. The check below uses
                		// the raw index, so in that case the activity is closed instead of playing
                		// again.
                		setCurrentIndexVideo(getCurrentIndexVideo()+1);
                		mCurrentVideoLoop = 0;
                		if(getCurrentIndexVideo() < getCountImageVideo())
                		{
                			if(MainActivity.isLargeLayout)
                			{
                				ScrollTo(getCurrentIndexVideo());
                			}
                			// Each video is read from the app's videos folder in external storage,
                			// named Value plus Type plus ".mp4". VideoActivity copies its videos
                			// into the same folder.
                			mVideoView.setVideoPath(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/videos/" + getCurrentImageVideo().Value + getCurrentImageVideo().Type + ".mp4");
                			mVideoView.requestFocus();
                			mVideoView.start();	
                		}
                		else
                		{
                			onBackPressed();
                		}
                	}
                	else
                	{
                		// Replays the already loaded file for the next loop without setting the
                		// path again.
                		mVideoView.start();	
                	}
                }                	
            });
        	
        	
        	mPanelImageVideo = (LinearLayout)findViewById(R.id.panelImageVideo);

    		if(!MainActivity.isLargeLayout)
    		{
    			findViewById(R.id.scrollView).setVisibility(View.GONE);
    			findViewById(R.id.txtTitle).setVisibility(View.GONE);
    			findViewById(R.id.back_btn).setVisibility(View.GONE);
    		}
        	
        	for (int i=0; i<massageRoutine.Sequences.size(); i++) 
        	{
        		Sequence seq = massageRoutine.Sequences.get(i);
                ImageVideoControl imageVideoControl = new ImageVideoControl(this, seq.Name,seq.Value,seq.Loop);
                mImageVideoControls.add(imageVideoControl);
                if(MainActivity.isLargeLayout)
    			{
                	mPanelImageVideo.addView(imageVideoControl);
    			}
        	}
 
        	
        	// Selecting index 0 highlights the first control before its video starts.
        	setCurrentIndexVideo(0);    
 			mVideoView.setVideoPath(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/videos/" + getCurrentImageVideo().Value + getCurrentImageVideo().Type + ".mp4");
 			mVideoView.requestFocus();
 			mVideoView.start();	
 			    

 			// The navigation bar starts hidden, and only a tap on the video area shows it.
 			findViewById(R.id.navigation).setVisibility(View.GONE);
 			findViewById(R.id.layoutVideo).setOnClickListener(new View.OnClickListener() {
 				
 				public void onClick(View v) {
 					findViewById(R.id.navigation).setVisibility(View.VISIBLE);
 					// The navigation bar hides itself 4 seconds after the latest tap.
 					NavigationHandler.removeCallbacks(NavigationRunnable);
 					NavigationHandler.postDelayed(NavigationRunnable, 4000);
 				}
 			});
 			mScrollView = (HorizontalScrollView)findViewById(R.id.scrollView);
			findViewById(R.id.video_next).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					if(!mIsEdit)
					{
						mIsEdit = true;
						
						// Each button press re-arms the hide timer, so the bar stays visible for
						// another 4 seconds.
						NavigationHandler.removeCallbacks(NavigationRunnable);
	 		 	        NavigationHandler.postDelayed(NavigationRunnable, 4000);
						
						// Unlike the automatic advance, the buttons stop at the ends: next does
						// nothing on the last sequence, and previous does nothing on the first.
						if(getCurrentIndexVideo() + 1 < getCountImageVideo())
						{
							setCurrentIndexVideo(getCurrentIndexVideo()+1);
							mCurrentVideoLoop = 0;
				   			// Playback is stopped before the new path is set, so the old video
				   			// does not keep running while the next one loads.
				   			mVideoView.stopPlayback();
				   			if(MainActivity.isLargeLayout)
			    			{
				   				ScrollTo(getCurrentIndexVideo());
			    			}
				   			
	                		mVideoView.setVideoPath(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/videos/" + getCurrentImageVideo().Value + getCurrentImageVideo().Type + ".mp4");
				   			mVideoView.requestFocus();
				   			mVideoView.start();
						}						
						mIsEdit = false;
					}
				}
			});
			findViewById(R.id.video_prev).setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View arg0) 
				{
					if(!mIsEdit)
					{
						mIsEdit = true;
						
						NavigationHandler.removeCallbacks(NavigationRunnable);
	 		 	        NavigationHandler.postDelayed(NavigationRunnable, 4000);
	 		 	       
						if(getCurrentIndexVideo()>0)
						{
							setCurrentIndexVideo(getCurrentIndexVideo()-1);
							mCurrentVideoLoop = 0;
				   			mVideoView.stopPlayback();
				   			if(MainActivity.isLargeLayout)
			    			{
				   				ScrollTo(getCurrentIndexVideo());
			    			}
				   			
	                		mVideoView.setVideoPath(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/videos/" + getCurrentImageVideo().Value + getCurrentImageVideo().Type + ".mp4");
				   			mVideoView.requestFocus();
				   			mVideoView.start();
						}
						mIsEdit = false;
					}
				}
			});
 					
			findViewById(R.id.video_play).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) 
				{
					if(!mIsEdit)
					{
						mIsEdit = true;
						
						NavigationHandler.removeCallbacks(NavigationRunnable);
	 		 	        NavigationHandler.postDelayed(NavigationRunnable, 4000);
	 		 	       
						// The tag holds the current state, "play" while playing and "pause" while
						// paused. The image shows the action the next tap will take.
						if(findViewById(R.id.video_play).getTag().equals("play"))
						{
							mVideoView.pause();
							findViewById(R.id.video_play).setTag("pause");      
							((ImageView)findViewById(R.id.video_play)).setImageResource(R.drawable.play);
						}
						else
						{
							mVideoView.start();
							findViewById(R.id.video_play).setTag("play");  
							((ImageView)findViewById(R.id.video_play)).setImageResource(R.drawable.pause);
						}
						mIsEdit = false;
					}
				}
			});
			
			findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) 
				{
					onBackPressed();
				}
			});
        }
    }
    

    Handler NavigationHandler = new Handler();
    Runnable NavigationRunnable = new Runnable() {
 		 	@Override
 		 	public void run() {
 		 		findViewById(R.id.navigation).setVisibility(View.GONE);
 		 	}
    };
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	
    	// mVideoView and the panel are only assigned when extras were present.
    	if(mVideoView != null)
       	fixSizeVideoView(getResources().getConfiguration().orientation);
       	
       	// The background drawable follows the orientation, both here and in
       	// onConfigurationChanged.
       	if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
        	findViewById(R.id.backgroundScreen).setBackgroundResource(R.drawable.backgroundland); 
		}
		else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			findViewById(R.id.backgroundScreen).setBackgroundResource(R.drawable.background); 

		} 

    	// A video that the user paused stays paused.
    	if(mVideoView != null && findViewById(R.id.video_play).getTag().equals("play"))
    	{
    		mVideoView.start();	
    	}
		
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		if(mVideoView != null)
			fixSizeVideoView(newConfig.orientation);
		
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
        	findViewById(R.id.backgroundScreen).setBackgroundResource(R.drawable.backgroundland); 
		}
		else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			findViewById(R.id.backgroundScreen).setBackgroundResource(R.drawable.background); 

		} 
	}
	private void fixSizeVideoView(int orientation)
	{
    	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	// The available height is the display height minus the title bar. Example: a 1200 px
    	// display with a 100 px title gives 1100 px, and a large landscape video is then 660 px
    	// high. Before the first layout pass getHeight returns 0, so the full display height is
    	// used.
    	int currentHeight = displaymetrics.heightPixels-findViewById(R.id.layoutTitle).getHeight();
    	int currentWidth = displaymetrics.widthPixels;
    	
    	if (orientation ==  Configuration.ORIENTATION_LANDSCAPE)
    	{
    		// On a large layout the video takes 60% of the available height and sizes its own
    		// width.
    		if(MainActivity.isLargeLayout)
    		{
        		int h = (int)(currentHeight*0.6);
        		 
    			int w = LinearLayout.LayoutParams.WRAP_CONTENT;
    			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					    w, h);
    			lp.gravity = Gravity.CENTER;
    			mVideoView.setLayoutParams(lp);
    			mVideoView.requestLayout();
    		}
    		else
    		{
    			
    			// On a small layout both the video container and the video fill their parent, and
    			// the background turns black around them.
    			int w = LinearLayout.LayoutParams.MATCH_PARENT;
    			int h = LinearLayout.LayoutParams.MATCH_PARENT;
    			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					    w, h);
    			lp.gravity = Gravity.CENTER;
    			
    			findViewById(R.id.layoutVideo).setLayoutParams(lp);
    			mVideoView.setLayoutParams(lp);
    			mVideoView.requestLayout();
    			findViewById(R.id.backgroundScreen).setBackgroundColor(Color.BLACK);
    		}
    	} 
    	else if (orientation == Configuration.ORIENTATION_PORTRAIT) 
    	{
    		// Portrait uses the full display width and lets the video pick its height.
    		int w = currentWidth;
			int h = LinearLayout.LayoutParams.WRAP_CONTENT;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					    w, h);
			mVideoView.setLayoutParams(lp);
			mVideoView.requestLayout();
    	}
		// The layout requests are posted to run on a later turn of the main loop, after the new
		// parameters above have been applied.
		Handler handler = new Handler();
		handler.post(new Runnable(){
		    public void run() {
		    	mPanelImageVideo.requestLayout();
		    	findViewById(R.id.panelVideo).requestLayout();
		    }
		});
	}
	
    // Scrolls so that the current image ends up centred in the scroll view
    private void ScrollTo(int indexImage)
    {
    	int width = 0;
    	// Sums the widths of the controls before the current one and then subtracts half the
    	// leftover view width. Example: three controls 200 px wide, current index 2 and a 500 px
    	// view give 400 - (500-200)/2 = 250. The offset always comes from the current index,
    	// whatever index is passed in.
    	for(int i = 0; i< getCurrentIndexVideo();i++)
    	{
    		width += mImageVideoControls.get(i).getWidth();
    	}
    	width -= (mScrollView.getWidth()-getCurrentImageVideo().getWidth())/2;

		ScrollToWithTimer(width);
    }
    /**
     * 20 frames 40 ms apart make an animation of about 800 ms.
     */
    private int FrameScroll = 20; 
    private int MilliSecondsPerFrame = 40;
    private int mCurrentFrameScroll = 0;
    private void ScrollToWithTimer(double horizontalOffsetNext)
    {
    	// A cancelled Timer cannot take new tasks, so a fresh one is created. A call made
    	// mid-animation restarts the scroll from the current scroll position.
    	scrollTimer.cancel();
    	scrollTimer = new Timer();
    	mHorizontalOffsetNext = horizontalOffsetNext;
    	mHorizontalOffsetCurrent = mScrollView.getScrollX();
    	mHorizontalOffsetSpan = mHorizontalOffsetNext - mHorizontalOffsetCurrent;
    	mCurrentFrameScroll = 0;
    	// The TimerTask runs on the Timer's own thread, so each tick only posts scrollRunnable to
    	// uiHandler, and the scroll view is moved on the main thread.
    	scrollTimer.scheduleAtFixedRate(new TimerTask() {
    		@Override
			public void run() {
    			updateGUI();
			}

		}, 0, MilliSecondsPerFrame);

    }
    private final Handler uiHandler = new Handler();
    private void updateGUI() {
            uiHandler.post(scrollRunnable);
    }
    
    // Advances the scroll animation by one frame
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run(){
            mCurrentFrameScroll++;
            if(mCurrentFrameScroll < FrameScroll)
            {

            	// Frames 1 to 19 move linearly along the span. Example: from 0 towards 250, frame
            	// 10 scrolls to 0 + 250*10/20 = 125.
            	mScrollView.scrollTo((int)(mHorizontalOffsetCurrent+ mHorizontalOffsetSpan * mCurrentFrameScroll/FrameScroll), 0);
            }
            else
            {
        		// At frame 20 the timer stops and the view snaps to the exact target. A run that
        		// was already queued before the cancel lands here again and scrolls to the same
        		// target.
        		scrollTimer.cancel();
        		mScrollView.scrollTo((int)mHorizontalOffsetNext, 0);
            }
        }
    }; 
   
}
