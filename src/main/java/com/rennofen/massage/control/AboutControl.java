/*
 * Builds an About panel by inflating the about layout into this RelativeLayout and wiring six
 * buttons to actions. Two buttons open InfoActivity with a fixed title and long help text passed
 * as intent extras. One button offers a chooser of mail apps, and three open fixed web addresses
 * with a view intent. All wiring happens once in the constructor, which must inflate the layout
 * before looking up any button. Each click starts an activity through the context the view was
 * constructed with.
 */
package com.rennofen.massage.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennofen.massage.InfoActivity;
import com.rennofen.massage.R;

/**
 * Its only constructor takes a Context and an AttributeSet, the form the layout inflater calls, so
 * this view can be placed in layout XML.
 */
public class AboutControl extends RelativeLayout {
	public AboutControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Must run before any findViewById below. The buttons exist only in the inflated layout,
		// so until that layout is added as a child every lookup returns null and setting a
		// listener would fail.
		initComponent(context);
		
		// Each click builds a fresh explicit intent, so the extras set here are the only text this
		// intent carries to InfoActivity.
		findViewById(R.id.btnInstructions).setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	Intent intent = new Intent(context, InfoActivity.class);
		    	// Title and Description are the same two keys the Tips & Cautions button uses, so
		    	// both screens reuse one activity and differ only in these values.
		    	intent.putExtra("Title", "Instructions");
		    	// Paragraph breaks are written inline as pairs of carriage-return and line-feed
		    	// escapes, so edits to this text must keep those escapes wherever a blank line
		    	// should appear.
		    	String sDes = "This app includes 130 massage techniques. You can access these techniques through the alphabetical list view, or by body area. Tapping a technique brings up the technique screen, which shows an image and text, with an option to watch a video of the technique. When you are ready to practice, choose a routine in the routine section. Once you touch the start button, the routine will play in video format. Follow along, and touch the screen to bring up the video controls that will allow you to pause, fast forward or rewind.\r\n\r\nLearning massage takes time and repetition. Remember always to listen to the receiver, and go slowly. The biggest mistake beginners make is going too fast. None of the techniques should hurt the receiver. Remind the receiver to let you know if any of the techniques hurt. If they do, use less pressure or go to the next technique.\r\n\r\nSome people have conditions that can be hurt by deep massage. If you are unsure about your receiver, please have them see a medical doctor to determine if massage is safe to perform. Sample Studio takes no responsibility for the use or misuse of these techniques... if you are causing pain or injury, you are doing it wrong.\r\n\r\nOther than the warning... be slow and quiet during the session, it should be a time of relaxation for both the giver and receiver. Make sure to create a warm and quiet space for the session. Although the techniques are shown on a table, most of the techniques can be done on a bed or floor if you don't have a table. Just remember not to strain yourself while performing massage.\r\n\r\nEnjoy!";
		    	intent.putExtra("Description", sDes);		    	
		    	context.startActivity(intent);
			}
		});		
		
		findViewById(R.id.btnTipCaution).setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	// Same pattern as the Instructions button: an explicit intent to InfoActivity in
		    	// which only the title and the long text change.
		    	Intent intent = new Intent(context, InfoActivity.class);
		    	intent.putExtra("Title", "Tips & Cautions");
		    	// Numbered tips come first, then a list of conditions, each a heading, a colon and
		    	// its advice, all separated by blank lines. The dash in the inflammation entry is
		    	// written as a Java Unicode escape rather than a literal character.
		    	String sDes = "Here are some tips on how to give a great massage.\r\n\r\n1. Move slowly. Research has shown that slow strokes activate the parasympathetic nervous system, which is the part of the nervous system that is responsible for rest and rejuvenation. Fast strokes do not do this.\r\n\r\n2. Be rhythmic. Sudden motions are bad. Keep everything flowing and smooth. It will make a difference to the person receiving.\r\n\r\n3. Don't strain. If you need deep pressure, use a Forearm Glide or Thumb Point technique. Massage is easy to perform if you do it correctly. Use your body weight instead of muscular effort.\r\n\r\n4. Apply comfortable pressure for the receiver. Massage should not be painful. Pain is an indication of damage. Everyone knows the difference between a good ache, and too much. Ask the receiver about the pain level several times during the massage. Listen to them. If an area is very sore, instead of pushing deeply you can move slower or hold steady light pressure on the spot for 60 seconds. Watch the receiver's hands and feet, if they are gripping or tensing, you are pushing too deep.\r\n\r\n5. Don't talk during the massage, except to ask for feedback.\r\n\r\n6. Be peaceful and quiet.\r\n\r\n7. Make sure the space is warm.\r\n\r\n8. Keep the lights low.\r\n\r\n9. Play gentle music if you want. Keep the music very low.\r\n\r\n10. Have some massage oil.\r\n\r\n11. If you don't have a massage table, you can use a matt or futon instead.\r\n\r\n12. Only use your bed if the receiver is your partner.\r\n\r\n13. Make sure your nails are clipped\r\n\r\n14. Don't wear bracelet, rings or necklaces because these can contact the receiver during the massage.\r\n\r\n15. Don't wear perfume because some people are sensitive to smells.\r\n\r\nMassage is usually completely safe and helpful. In some cases, however, it can be detrimental, and in other cases only light massage should be used. Here are the main conditions to watch for.\r\n\r\nRecent Injury: In cases where someone just injured themselves, it is a good idea to wait for a few days until the swelling, heat and redness have gone down. This is because the tissue is inflamed and trying to knit, and massage can increase the inflammation and tear the delicate fibers that are trying to close the injury. In cases of recent injury use Rest, Ice, Compression, and Elevation (RICE).\r\n\r\nPain: If the receiver says something hurts during the massage, use less pressure or move to a different area. People know the difference between good hurt and bad hurt, so listen when they tell you. Deep Massage doesn't have to be painful to be effective.\r\n\r\nDiabetes: Be careful about tissue condition and loss of sensation. Don't do deep work on area of recent insulin injection: could accelerate insulin uptake.\r\n\r\nFever: When you have a fever, your body is trying to isolate and expel an invader of some kind. Massage increases overall circulation, and could therefore work against your body's natural defenses. The one exception to this is that energy work can be used since it does not disturb the circulation.\r\n\r\nInflammation: Massage can further irritate an area of inflammation, so you should not administer it. Inflamed conditions include anything that ends in \u2013itis, such as phlebitis (inflammation of a vein), dermatitis (inflammation of the skin), arthritis (inflammation of the joints), and so on. In the case of localized inflamation, just work around the inflamed area.\r\n\r\nHigh blood pressure: High blood pressure means excessive pressure against blood vessel walls. Massage increases blood pressure so if the receiver has a heart condition or high blood pressure, use very light massage techniques only.\r\n\r\nInfectious diseases: Massage is not a good idea if the receiver has the flu or diphtheria. This is because the increased circulation of the massage can spread the virus faster. It is also not advisable to expose yourself to these viruses because you can then pass it on to others.\r\n\r\nHernia: Hernias are protrusions of part of the intestines through a abdominal wall. Massage can not help this condition. If the hernia is big enough, the receiver should have surgery.\r\n\r\nOsteoporosis: Osteoporosis is when the bones become porous, brittle, and fragile. It is common in elderly people. Deep Massage can damage the bones, so use only light techniques.\r\n\r\nVaricose veins: Massage directly over varicose veins can worsen the problem. However, if you apply a very light massage next to the problem, always in a direction toward the heart, it can be very beneficial.\r\n\r\nBroken bones: Do not perform deep massage near the mending bones. Gentle massage to the surrounding areas can improve circulation and be quite helpful, however.\r\n\r\nSkin problems: Avoid anything that looks like it shouldn't be there such as rashes, wounds, bruises, burns, boils, and blisters. Massage around these areas.\r\n\r\nCancer: Cancer can spread through the lymphatic system, and because massage increases lymphatic circulation, it may potentially spread the disease as well. Simple, caring touch is fine, but massage strokes that stimulate circulation are not. Always check with a doctor first.\r\n\r\nOpen wounds or burns: Any cuts, lacerations or grazes. You should wait until the scar has properly formed or the burn has healed. This is usually between one and two weeks.\r\n\r\nWhen in doubt, have a doctor check it out!";
		    	intent.putExtra("Description", sDes);
		    	context.startActivity(intent);
			}
		});
		
		findViewById(R.id.btnEmail).setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	// ACTION_SEND has no explicit target, so any app that accepts a send action may
		    	// handle it.
		    	Intent intent = new Intent(Intent.ACTION_SEND);
		    	// The message/rfc822 type narrows the matching apps to those that declare they
		    	// handle mail messages, instead of every share target.
		    	intent.setType("message/rfc822");
		    	// EXTRA_EMAIL takes a String array of recipients, so even a single address goes in
		    	// an array. No subject or body is set, which leaves both for the user to write.
		    	intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "email@samplestudio.example" });
		    	// Wrapping the intent in createChooser shows the list of mail apps on every click
		    	// instead of reusing a remembered default, titled with the given prompt.
		    	context.startActivity(Intent.createChooser(intent, "Send mail..."));
			}
		});
		
		findViewById(R.id.btnLike).setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	// A plain ACTION_VIEW on an https Uri lets the system pick the handler, which is a
		    	// browser or an installed app registered for that address.
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SampleStudio"));
		    	context.startActivity(browserIntent);
			}
		});
		
		// Same view-intent pattern as the previous button; only the target address differs.
		findViewById(R.id.btnMoreApp).setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
		    	context.startActivity(browserIntent);
			}
		});
		
		findViewById(R.id.btnSupport).setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.samplestudio.example/iphone/support.htm"));
		    	context.startActivity(browserIntent);			
			}
		});
	}
	
	/**
	 * Inflates the about layout and adds its root as a child of this RelativeLayout, which is what
	 * makes the constructor's button lookups succeed.
	 */
	private void initComponent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context); 
        // Inflating with a null root and attach set to false means the root element's own layout_
        // attributes are not applied, and addView then gives it default layout parameters.
        View v = inflater.inflate(R.layout.about, null, false);
        
        addView(v);
	}
}
