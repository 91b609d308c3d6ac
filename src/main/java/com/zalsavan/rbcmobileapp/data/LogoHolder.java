/*
 * Maps a company prefix code to a drawable logo ID and a display title. getImageId compares the
 * prefix field, which must already be set, against a fixed chain of codes and stores both the
 * image ID and the title. getTitle only returns the title stored by the last getImageId call, so
 * getImageId must run first. It also loads the current user into a field through UserModel.
 */
package com.zalsavan.rbcmobileapp.data;

import android.content.Context;
import android.util.Log;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.data.user.User;

public class LogoHolder {

	/**
	 * Must be non-null before getImageId runs, because the chain calls equals on it.
	 */
	String prefix;
	int image_id;
	String title;
	Context mContext;
	User user;
	
	/**
	 * Matching is exact and case-sensitive: "KG" selects the Kwartagram logo, but "kg" falls
	 * through to the last branch.
	 */
	public int getImageId(Context context){
		mContext = context;
		user= new UserModel().getCurrentUser(mContext);
		
		if(prefix.equals("KG")){
			image_id =  R.drawable.ic_kwartagram;
			title = "Kwartagram";
			Log.e("this", "kwartagram");
		}else if(prefix.equals("TP")){
			image_id = R.drawable.ic_tambunting;
			title = "Tambunting";
		}else if(prefix.equals("XX")){
			image_id = R.drawable.ic_savemore;
			title = "Savemore";
		}else if(prefix.equals("GC")){
			image_id = R.drawable.ic_gemcraft;
			title = "Gemcraft";
		}else if(prefix.equals("SR")){
			image_id = R.drawable.ic_skyruper;
			title = "Sky Ruper";
		}else if(prefix.equals("CP")){
			image_id = R.drawable.ic_capital;
			title = "Capital Pawnshop";
		}else if(prefix.equals("RD")){
			image_id = R.drawable.ic_rd;
			title = "RD Pawnshop";
		}else if(prefix.equals("DN")){
			image_id = R.drawable.ic_davao;
			title = "Davaoena";
		}else if(prefix.equals("BP")){
			image_id = R.drawable.ic_baliwag;
			title = "Baliwag Pawnshop";
		}else if(prefix.equals("EP")){
			image_id = R.drawable.ic_exquisite;
			title = "Exquisite Pawnshop";
		}else if(prefix.equals("MGP")){
			image_id = R.drawable.ic_magracia;
			title = "Marigold Lending";
		}
		else if(prefix.equals("SM")){
			// "SM" and "XX" both map to the same logo and title.
			image_id = R.drawable. ic_savemore;
			title = "Savemore";
		}
		else if(prefix.equals("GP")){
			image_id = R.drawable. ic_gprs;
			title = "GPRS";
		}
		else if(prefix.equals("RMSE")){
			image_id = R.drawable.ic_rmse;
			title = "RMSE";
		}else if(prefix.equals("RFP")){
			image_id = R.drawable.ic_rfp;
			title = "Bluecrest Lending";
		}else if(prefix.equals("DP")){
			image_id = R.drawable.ic_dominion;
			title = "Dominion Pawnshop";
		}else if(prefix.equals("MER")){
			image_id = R.drawable.ic_merlin;
			title = "Merlin Pawnshop";
		}else if(prefix.equals("SPP")){
			image_id = R.drawable.ic_patrick;
			title = "St.Patrick";
		}else if(prefix.equals("JP")){
			image_id = R.drawable.ic_jaro;
			title = "Jaro Pawnshop";
		}else if(prefix.equals("UPS")){
			image_id = R.drawable.ic_launcher;
			title = "UPS";
		}else if(prefix.equals("BL")){
			image_id = R.drawable.ic_budgetlane;
			title = "Budgetlane";
		}else if(prefix.equals("RQ")){
			image_id = R.drawable.ic_raquel;
			title = "Riverside Lending";
		}else if(prefix.equals("GT")){
			image_id = R.drawable.ic_gptt;
			title = "GPTT";
		}else if(prefix.equals("ATL")){
			// "ATL" reuses the GPRS drawable with its own title.
			image_id = R.drawable. ic_gprs;
			title = "SAMPLE AGENCY";
		}else{
			// Any unmatched prefix gets the GPRS drawable and an empty title, so the method never
			// returns without setting an image.
			image_id = R.drawable.ic_gprs;
			title = "";
		}
		
		
		return image_id;
		
	}
	
	/**
	 * Returns null until getImageId has run once, because title starts unset; after that it holds
	 * the title from the most recent lookup.
	 */
	public String getTitle(){
		return title;
	}
}
