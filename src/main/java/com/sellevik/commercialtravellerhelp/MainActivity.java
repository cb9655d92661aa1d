/*
 * Builds a demo of ComposerLayout. Five views inflated from item_path are handed to init along
 * with two drawables, the CENTERBOTTOM mode, three numeric settings and the path_bg view, and then
 * a click listener is attached to the layout's buttons.
 */
package com.sellevik.commercialtravellerhelp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellevik.commercialtravellerhelp.view.ComposerLayout;

public class MainActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		View[] views = new View[5];
		for (int i = 0; i < views.length; i++) {
			views[i] = getLayoutInflater().inflate(R.layout.item_path, null);
		}			
		ComposerLayout testLayout = (ComposerLayout) findViewById(R.id.test);
		testLayout.init(views,
				R.drawable.composer_button,
				R.drawable.composer_icn_plus,
				ComposerLayout.CENTERBOTTOM, 250, 300, 45,findViewById(R.id.path_bg));
		//绑定按钮点击事件
		testLayout.setButtonsOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// Clicks are matched on ids 100 to 105 and only print a label to standard output;
				// any other id is ignored.
				if(v.getId() == 100){
					System.out.println("composer_camera");
				} else if(v.getId() == 101){
					System.out.println("composer_music");
				} else if(v.getId() == 102){
					System.out.println("composer_place");
				} else if(v.getId() == 103){
					System.out.println("composer_sleep");
				} else if(v.getId() == 104){
					System.out.println("composer_thought");
				} else if(v.getId() == 105){
					System.out.println("composer_with");
				}
			}
		});
		RelativeLayout p = (RelativeLayout)findViewById(R.id.rlparent);
		// The empty listener still makes rlparent clickable, so taps on it are handled there and
		// do nothing.
		p.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

}
