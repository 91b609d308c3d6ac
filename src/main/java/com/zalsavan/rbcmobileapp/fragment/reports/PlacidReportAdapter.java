/*
 * An adapter that shows each PlacidReportObject as a card and lets the user open the record's
 * receipt link. onCreateViewHolder inflates report_placid_item, and the holder caches its
 * TextViews. onBindViewHolder fills them from the object at that position, attaches a click
 * handler to the link view, and slides the card in the first time that position is shown. Tapping
 * the link asks for confirmation. On YES, an ACTION_VIEW intent for the record's URL is started,
 * with a toast if no app can handle it.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.data.reports.PlacidReportObject;

import java.util.ArrayList;

public class PlacidReportAdapter 	extends RecyclerView.Adapter<PlacidReportAdapter.ReportsHolder> {
		private final Context context;
		/**
		 * Held by reference. Bound positions index straight into it, and its size is the item
		 * count.
		 */
		private final ArrayList<PlacidReportObject> placidReportObjects;

		/**
		 * The highest position animated so far. -1 means none, so position 0 animates on its first
		 * bind. A new adapter instance starts over at -1.
		 */
		private int lastPosition = -1;

		public PlacidReportAdapter(Context context, ArrayList<PlacidReportObject> placidReportObjects) {
			this.context = context;
			this.placidReportObjects = placidReportObjects;
		}

		@Override
		public ReportsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.report_placid_item, parent, false);
			ReportsHolder pvh = new ReportsHolder(v);
			return pvh;
		}

		@Override
		public void onBindViewHolder(ReportsHolder holder, final int position) {

			// Labels are bold HTML, and values are appended as raw text before Html.fromHtml
			// parses the whole string. A null field shows as the text "null".
			holder.TRACKNO.setText(Html.fromHtml("<b>TRACKING # - </b>"
					+ placidReportObjects.get(position).TRACKNO));
			holder.REGCODE.setText(Html.fromHtml("<b>Regcode - </b>"
					+ placidReportObjects.get(position).REGCODE));
			holder.SENDERNAME.setText(Html.fromHtml("<b>Sender Name - </b>"
					+ placidReportObjects.get(position).SENDERNAME));
			holder.SENDERADDRESS.setText(Html.fromHtml("<b>Sender Address - </b>"
					+ placidReportObjects.get(position).SENDERADD));
			holder.SENDERMOBILE.setText(Html.fromHtml("<b>Sender Mobile - </b>"
					+ placidReportObjects.get(position).SENDERMOBILE));
			holder.RECEIVERNAME.setText(Html.fromHtml("<b>Receiver Name - </b>"
					+ placidReportObjects.get(position).BENENAME));
			holder.RECEIVERADDRESS.setText(Html.fromHtml("<b>Receiver Address - </b>"
					+ placidReportObjects.get(position).BENEADDRESS));
			holder.RECEIVERMOBILE.setText(Html.fromHtml("<b>Receiver Mobile - </b>"
					+ placidReportObjects.get(position).BENEMOBILE));
			holder.AMOUNT.setText(Html.fromHtml("<b>Amount - </b>"
					+ placidReportObjects.get(position).AMOUNT));
			// The posting date is shown as plain text with no label.
			holder.POSTINGDATE.setText(placidReportObjects.get(position).POSTDATE);

			// The listener captures this bind's position. Because it is set again on every bind, a
			// recycled holder always opens the record it currently shows.
			holder.URL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(position);
				}
			});
			setAnimation(holder.cv, position);
		}

		/**
		 * Builds the receipt confirmation dialog. The position chooses which record's URL is
		 * opened on YES.
		 */
		private void showDialog(final int position) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle("Download receipt?");
			dialog.setMessage(Html
					.fromHtml("<font color=#ff0000 size=10><i>Please be reminded that you need a third party PDF viewer app in order to view your receipt.</i></font>"));
			dialog.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// NO only dismisses the dialog; nothing is opened.
							dialog.cancel();
						}

					});
			dialog.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The URL string is parsed as-is into an ACTION_VIEW intent, so the
							// system picks an app that can show it.
							Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(placidReportObjects.get(position).URL));
							// startActivity throws when no app matches. The catch turns that into
							// a toast instead of a crash.
							try {
								context.startActivity(i);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(context, "No app found to open the receipt.", Toast.LENGTH_LONG).show();
							}
						}
					});
			dialog.show();
		}

		/**
		 * For example, first binds of 0, 1 and 2 each animate and leave lastPosition at 2.
		 * Scrolling back to 1 does nothing. Binding 3 then animates and sets lastPosition to 3.
		 */
		private void setAnimation(View viewToAnimate, int position) {
			// If the bound view wasn't previously displayed on screen, it's
			// animated
			if (position > lastPosition) {
				Animation animation = AnimationUtils.loadAnimation(context,
						android.R.anim.slide_in_left);
				viewToAnimate.startAnimation(animation);
				lastPosition = position;
			}
		}

		@Override
		public int getItemCount() {
			return placidReportObjects.size();
		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			super.onAttachedToRecyclerView(recyclerView);
		}

		/**
		 * Caches the card's views once per holder. Every id looked up must exist in
		 * report_placid_item, or binding that field throws.
		 */
		public class ReportsHolder extends RecyclerView.ViewHolder {
			CardView cv;
			TextView TRACKNO;
			TextView URL;
			TextView REGCODE;
			TextView SENDERNAME;
			TextView SENDERADDRESS;
			TextView SENDERMOBILE;
			TextView RECEIVERNAME;
			TextView RECEIVERADDRESS;
			TextView RECEIVERMOBILE;
			TextView AMOUNT;
			TextView POSTINGDATE;

			public ReportsHolder(View itemview) {
				super(itemview);

				cv = (CardView) itemview.findViewById(R.id.cv);
				TRACKNO = (TextView) itemview.findViewById(R.id.tv_refno);
				URL = (TextView) itemview.findViewById(R.id.tv_url);
				REGCODE = (TextView) itemview.findViewById(R.id.tv_regcode);
				SENDERNAME = (TextView) itemview.findViewById(R.id.tv_sender_name);
				SENDERADDRESS = (TextView) itemview.findViewById(R.id.tv_sender_address);
				SENDERMOBILE = (TextView) itemview.findViewById(R.id.tv_sender_mobile);
				RECEIVERNAME = (TextView) itemview.findViewById(R.id.tv_bene_name);
				RECEIVERADDRESS = (TextView) itemview.findViewById(R.id.tv_bene_address);
				RECEIVERMOBILE = (TextView) itemview.findViewById(R.id.tv_bene_mobile);
				AMOUNT = (TextView) itemview.findViewById(R.id.tv_amount);
				POSTINGDATE = (TextView) itemview.findViewById(R.id.tv_date);
			}
		}
	}
