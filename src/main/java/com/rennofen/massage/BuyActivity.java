/*
 * Shows a product page for one of five titles, each with a name, a long description and a strip of
 * screenshots loaded from bundled assets. onCreate builds the first page directly, then gives each
 * of five thumbnail views a click handler that clears the strip and refills the title, description
 * and screenshots for its product. The shown title text is the only state the handlers share: the
 * buy button reads it back and compares it with fixed strings to decide which store page to open
 * in a browser.
 */
package com.rennofen.massage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

/**
 * Full-screen activity whose views are all wired up in onCreate; it keeps no fields, so every
 * handler works through the final locals captured below.
 */
public class BuyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws;
		// together with the fullscreen flag this hides both the title bar and the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.buylayout);
		// These three are final because the anonymous click handlers below capture them, and the
		// language allows only final locals to be captured there; every handler rewrites these
		// same three views.
		final TextView tvname = (TextView)findViewById(R.id.buyname);
		final TextView tvdetail = (TextView)findViewById(R.id.buydetail);
		// The screenshot strip: each product's images are added here as new child views and
		// removed again when another product is chosen.
		final LinearLayout scimg = (LinearLayout)findViewById(R.id.scrollImage);

		
		// Thumbnails, one per product, that act as selectors; each gets its own click handler
		// below.
		ImageView mba = (ImageView)findViewById(R.id.buyMBA);
		ImageView dog = (ImageView)findViewById(R.id.buydog);
		ImageView horse = (ImageView)findViewById(R.id.buyhorse);
		ImageView aqp = (ImageView)findViewById(R.id.buyAQP);
		ImageView mtp = (ImageView)findViewById(R.id.buyMTP);

		
		// Start on the first product with the same text the mba handler sets, so the buy button
		// can match it before any thumbnail is tapped.
		tvname.setText("Muscle And Bone Anatomy");
		tvdetail.setText("An amazing reference for anyone interested in the human musculo-skeletal system. Featuring five different ways to learn about the body: The VIEWER, ACTIONS, 3-D MODELS, six types of QUIZZES, and MEDIA.\nVIEWER: The viewer allows you to control a 3D view of the body, with labels that lead to full screen images of 145 muscles each with the name, action, origin, insertion, nerve supply and comments for each muscle. The viewer also includes all the bones with detailed landmarks.\nACTIONS: The best way to learn about muscles is to group them into their actions. In this section, choose from over 37 body actions, and see an animation of the action, with a visual list of muscles that perform that action, plus comments in each section.\n3D MODELS: There are seven 3D models, each model allows you to control a body area in 3-D space, with multiple stops along the way that identifying the structures and give comments on each area. Models cover the ankle, knee, pelvis, shoulder, face, hand, and a detailed look at the vertebrae.\nQUIZZES: 6 types of quizzes! 18 pages of label matching quizzes where you have to match a name to the correct location. Multiple choice quiz builder that allows you to test the name, action, origin or insertion for each muscle. Skeletal quiz tests your knowledge of each bone name. These two quizzes feature adaptive quizzing which adds your missed answers to the Favorites, allowing you to test yourself on only what you have missed (or create your own quiz on just what you want to learn). The Action quiz tests your knowledge of every joint action in the body. The Spelling quiz tests spelling of muscle and bone names. The general quiz tests your knowledge of general muscle and bone anatomy subjects. You can also email your scores to an instructor or friend.\nMEDIA: Thirty beautiful pages of basic muscle and bone info along with common musculo-skeletal conditions. Five imbedded videos (16 minutes) that give the basics of the muscular and skeletal system. These videos cover the arm, torso, face, leg, and fascia.\nIf you want to experience the future of digital education, this app is a great example of combining beautiful imagery, knowledge and interactivity, utilizing the full power of the iPad.\nThis app is used at multiple anatomy programs across the country.");
		
		// Loads screenshots 0 through 4, five in all, while the other products start at 1, so each
		// loop's range must match that product's asset file numbers.
		for(int i = 0; i < 5; i++){
			ImageView imgV = new ImageView(getApplicationContext());
			// %03d zero-pads the index to three digits, so i = 3 gives
			// store/muscleboneanatomy3d003.png; the stream comes from the provider held statically
			// by MainActivity, which must be set up before this screen opens.
			InputStream is = MainActivity.dataStreamProvider.GetDataStreamAsset(String.format("store/muscleboneanatomy3d%03d.png", i));
			// BitmapFactory.decodeStream returns null when the data cannot be decoded, and the
			// view then simply shows no image.
			imgV.setImageBitmap(BitmapFactory.decodeStream(is));
			// Wrap-content size with adjustViewBounds lets each image keep its aspect ratio, and
			// CENTER_INSIDE shrinks it to fit without cropping; the 10-pixel padding spaces the
			// screenshots apart.
			imgV.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			imgV.setScaleType(ScaleType.CENTER_INSIDE);
			imgV.setPadding(10, 10, 10, 10);
			imgV.setAdjustViewBounds(true);
			// Images are appended in index order, so the strip starts with the lowest-numbered
			// file.
			scimg.addView(imgV);
		}
		
		// Restores the first product; the body repeats the startup code so tapping this thumbnail
		// after another product brings back the same page.
		mba.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Clearing first keeps screenshots from a previously selected product from piling
				// up beside the new ones.
				scimg.removeAllViews();
				tvname.setText("Muscle And Bone Anatomy");
				tvdetail.setText("An amazing reference for anyone interested in the human musculo-skeletal system. Featuring five different ways to learn about the body: The VIEWER, ACTIONS, 3-D MODELS, six types of QUIZZES, and MEDIA.\nVIEWER: The viewer allows you to control a 3D view of the body, with labels that lead to full screen images of 145 muscles each with the name, action, origin, insertion, nerve supply and comments for each muscle. The viewer also includes all the bones with detailed landmarks.\nACTIONS: The best way to learn about muscles is to group them into their actions. In this section, choose from over 37 body actions, and see an animation of the action, with a visual list of muscles that perform that action, plus comments in each section.\n3D MODELS: There are seven 3D models, each model allows you to control a body area in 3-D space, with multiple stops along the way that identifying the structures and give comments on each area. Models cover the ankle, knee, pelvis, shoulder, face, hand, and a detailed look at the vertebrae.\nQUIZZES: 6 types of quizzes! 18 pages of label matching quizzes where you have to match a name to the correct location. Multiple choice quiz builder that allows you to test the name, action, origin or insertion for each muscle. Skeletal quiz tests your knowledge of each bone name. These two quizzes feature adaptive quizzing which adds your missed answers to the Favorites, allowing you to test yourself on only what you have missed (or create your own quiz on just what you want to learn). The Action quiz tests your knowledge of every joint action in the body. The Spelling quiz tests spelling of muscle and bone names. The general quiz tests your knowledge of general muscle and bone anatomy subjects. You can also email your scores to an instructor or friend.\nMEDIA: Thirty beautiful pages of basic muscle and bone info along with common musculo-skeletal conditions. Five imbedded videos (16 minutes) that give the basics of the muscular and skeletal system. These videos cover the arm, torso, face, leg, and fascia.\nIf you want to experience the future of digital education, this app is a great example of combining beautiful imagery, knowledge and interactivity, utilizing the full power of the iPad.\nThis app is used at multiple anatomy programs across the country.");
				// Same five files, 000 to 004, and the same layout settings as the startup loop.
				for(int i = 0; i < 5; i++){
					ImageView imgV = new ImageView(getApplicationContext());
					InputStream is = MainActivity.dataStreamProvider.GetDataStreamAsset(String.format("store/muscleboneanatomy3d%03d.png", i));
					imgV.setImageBitmap(BitmapFactory.decodeStream(is));
					imgV.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
					imgV.setScaleType(ScaleType.CENTER_INSIDE);
					imgV.setPadding(10, 10, 10, 10);
					imgV.setAdjustViewBounds(true);
					scimg.addView(imgV);
				}
			}
		});
		
		// Each remaining handler follows the same three steps: clear the strip, set the title and
		// description, then load that product's numbered screenshots.
		dog.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				scimg.removeAllViews();
				tvname.setText("Dog Anatomy");
				tvdetail.setText("A fantastic, interactive visual reference with over 300 anatomical structures. Rotate the model, cut down through layers, or zoom in. Tap the labels to get details of each structure with audio pronunciation, text descriptions and a close-up view. This app covers the superficial landmarks, superficial and deep muscles, bones, and organs. Quiz yourself on each section, make your own quiz, or have the app quiz you on just what you missed. If you want to understand canine anatomy, this app is for you.");
				// Dog screenshots run from 1 to 6, six images, doganatomy001.png to
				// doganatomy006.png.
				for(int i = 1; i < 7; i++){
					ImageView imgV = new ImageView(getApplicationContext());
					InputStream is = MainActivity.dataStreamProvider.GetDataStreamAsset(String.format("store/doganatomy%03d.png", i));
					imgV.setImageBitmap(BitmapFactory.decodeStream(is));
					imgV.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
					imgV.setScaleType(ScaleType.CENTER_INSIDE);
					imgV.setPadding(10, 10, 10, 10);
					imgV.setAdjustViewBounds(true);
					scimg.addView(imgV);
				}
				
			}
		});
		
		horse.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				scimg.removeAllViews();
				tvname.setText("Horse Anatomy");
				tvdetail.setText("Explore the anatomy of the horse in 3D space. Each structure is clearly labeled, with a close-up view, commentary and audio pronunciation. Easily cut down through the layers, or rotate the horse and zoom in to see different views. This app covers superficial landmarks, muscles, bones, and the organs. The quiz function covers over 300 structures. Quiz yourself on each section, make your own quiz, or have the app quiz you on just what you missed. If you want to understand equine anatomy, this app is for you.");
				// Seven horse screenshots: the loop stops before 8, so the last file is
				// horseanatomy007.png.
				for(int i = 1; i < 8; i++){
					ImageView imgV = new ImageView(getApplicationContext());
					InputStream is = MainActivity.dataStreamProvider.GetDataStreamAsset(String.format("store/horseanatomy%03d.png", i));
					imgV.setImageBitmap(BitmapFactory.decodeStream(is));
					imgV.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
					imgV.setScaleType(ScaleType.CENTER_INSIDE);
					imgV.setPadding(10, 10, 10, 10);
					imgV.setAdjustViewBounds(true);
					scimg.addView(imgV);
				}
				
			}
		});
		
		aqp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				scimg.removeAllViews();
				tvname.setText("Anatomy Quiz Pro");
				tvdetail.setText("Learn anatomy easily with this unique anatomy quiz where you match the correct image to the structure named. Not only is this much more fun than traditional anatomy multiple choice quizzes, but this app includes over 331 anatomical structures in beautiful 3d renderings. The topics include 99 bones, 121 muscles, and 111 organ images. In each area, you can create your own quizzes on specific structures that you need work on. Each image can be enlarged for a closer look by using a long touch. Turn on the timer option for an extra challenge!\nTry this unique anatomy quiz game and you'll be happy you did!");
				// Five images, anatomyquizpro001.png through anatomyquizpro005.png.
				for(int i = 1; i < 6; i++){
					ImageView imgV = new ImageView(getApplicationContext());
					InputStream is = MainActivity.dataStreamProvider.GetDataStreamAsset(String.format("store/anatomyquizpro%03d.png", i));
					imgV.setImageBitmap(BitmapFactory.decodeStream(is));
					imgV.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
					imgV.setScaleType(ScaleType.CENTER_INSIDE);
					imgV.setPadding(10, 10, 10, 10);
					imgV.setAdjustViewBounds(true);
					scimg.addView(imgV);
				}
				
			}
		});
		
		mtp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				scimg.removeAllViews();
				tvname.setText("Muscle Trigger Point");
				tvdetail.setText("An anatomy reference for the most common trigger points and referral patterns for over 70 muscles. Features 100+ trigger points with their corresponding referral patterns. Each muscle includes the visual referral pattern and point location, plus a written muscle action, referral and comments for each muscle. You can choose to view each muscle individually, or use the zones view to see all the muscles that refer into a specific area, a great help in discovering the source of pain.\nTrigger points are tight places in a muscle that cause pain to be felt elsewhere in the body. This is great for massage therapists, physical therapists, chiropractors, or anyone wanting to discover the source of muscular pain, and learn about muscle function.");
				// Six images, muscleTriggerPoints001.png to muscleTriggerPoints006.png.
				for(int i = 1; i < 7; i++){
					ImageView imgV = new ImageView(getApplicationContext());
					InputStream is = MainActivity.dataStreamProvider.GetDataStreamAsset(String.format("store/muscleTriggerPoints%03d.png", i));
					imgV.setImageBitmap(BitmapFactory.decodeStream(is));
					// Unlike the other products, these screenshots fill the strip's height, and
					// CENTER_CROP scales them to cover the view, trimming whatever overflows
					// instead of fitting the whole image inside.
					imgV.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
					imgV.setScaleType(ScaleType.CENTER_CROP);
					imgV.setPadding(10, 10, 10, 10);
					imgV.setAdjustViewBounds(true);
					scimg.addView(imgV);
				}
				
			}
		});
		
		// The buy button keeps no selection of its own; it decides from the title text that
		// startup or the thumbnail handlers last set.
		findViewById(R.id.buynowbtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The literals here must equal the ones passed to tvname.setText above character
				// for character; a title changed in one place but not the other makes the click
				// fall through without opening anything.
				if(tvname.getText().equals("Muscle And Bone Anatomy")){
					// An ACTION_VIEW intent with a web URI lets the system hand the page to
					// whatever app handles such links, usually a browser.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.samsung.com/mars/topApps/topAppsDetail.as?productId=000000756144"));
					startActivity(browserIntent);
				}else if(tvname.getText().equals("Dog Anatomy")){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.samsung.com/mercury/topApps/topAppsDetail.as?productId=000000760948"));
					startActivity(browserIntent);
				}else if(tvname.getText().equals("Horse Anatomy")){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.samsung.com/mercury/topApps/topAppsDetail.as?productId=000000760284"));
					startActivity(browserIntent);
				}else if(tvname.getText().equals("Anatomy Quiz Pro")){
				}else if(tvname.getText().equals("Muscle Trigger Point")){
				}
			}
		});
	}
			
}
