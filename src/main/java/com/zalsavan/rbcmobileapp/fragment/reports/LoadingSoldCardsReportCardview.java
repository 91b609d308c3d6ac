/*
 * Fetches a sold-cards report and shows it as a vertical list of cards. onCreateView inflates the
 * layout and calls init. init sets up the RecyclerView, creates a fresh GprsGeneralModel,
 * registers this fragment as its observer, builds the controller around this view and model, and
 * sends the request. When the model reports back, responseReceived has the controller process the
 * response, and showReport then binds the controller's soldCardList to a new adapter. A failed
 * request instead surfaces as an error dialog.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.reports.LoadingSoldcardsController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.LoadingSoldCardsObject;

import java.util.ArrayList;

public class LoadingSoldCardsReportCardview extends Fragment implements
		GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {
	private RecyclerView rv;
	private View view;
	private LoadingSoldcardsController mController;
	private GprsGeneralModel mModel;
	private ArrayList<LoadingSoldCardsObject> soldCards;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sample_recycler, container, false);
		init();
		return view;
	}

	private void init() {
		rv = (RecyclerView) view.findViewById(R.id.rv);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		rv.setLayoutManager(llm);
		// Declares that changes in the adapter's contents don't change the RecyclerView's own
		// size, so it can skip re-measuring itself on updates.
		rv.setHasFixedSize(true);

		mModel = new GprsGeneralModel();
		// Registration comes before sendRequest so this fragment is already an observer when the
		// model answers.
		mModel.registerObserver(this);
		mController = new LoadingSoldcardsController(this, mModel);
		mController.sendRequest();

	}

	@Override
	public void regcodeDetailsReceived(Response response) {
	}

	@Override
	public void errorOnRequest(Exception exception) {
		showError("Reports", exception.getMessage(), null);
	}

	@Override
	public void responseReceived(Response response, int type) {
		// The type argument is not examined, so any response is processed and the list is rebuilt.
		// Processing comes first so that showReport reads the controller's list after it has
		// handled this response.
		mController.processResponse(response);
		showReport();
	}

	private void showReport() {
		soldCards = mController.soldCardList;
		LoadingSoldCardsReportAdapter adapter = new LoadingSoldCardsReportAdapter(
				getContext(), soldCards);
		rv.setAdapter(adapter);
	}

	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {
		DialogUtil.createErrorDialog(getContext(), title, message).show();

	}

}
