/*
 * Shows a completion layout in which both the Done button and the back key simply finish this
 * activity, returning to whatever screen lies below it.
 */
package com.zalsavan.rbcmobileapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalsavan.rbcmobileapp.R;

public class CompletionScreen extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_completion);
		
		init();

	}

	private void init() {
		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});		
	}
	
	@Override
	public void onBackPressed(){
		finish();
	}
	
	
}
