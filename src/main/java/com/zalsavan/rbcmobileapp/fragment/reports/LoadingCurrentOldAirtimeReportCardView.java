/*
 * Shows the airtime loading report as cards, putting LoadingCurrentOldAirtimeController's
 * airtimeList into a RecyclerView through LoadingCurrentOldAirtimeReportAdapter. The "type"
 * argument is read when the view is created. init sends it with the request, using a model the
 * fragment creates and observes itself. The controller parses each response, and the adapter is
 * then replaced by one built on the new list.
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
import com.zalsavan.rbcmobileapp.activity.controller.reports.LoadingCurrentOldAirtimeController;
import com.zalsavan.rbcmobileapp.activity.model.GprsGeneralModel;
import com.zalsavan.rbcmobileapp.activity.view.ViewInterface;
import com.zalsavan.rbcmobileapp.data.reports.LoadingCurrentOldAirtimeObject;

import java.util.ArrayList;

public class LoadingCurrentOldAirtimeReportCardView extends Fragment implements
        GprsGeneralModel.GprsGeneralModelObserver, ViewInterface {

    private View view;
    private RecyclerView rv;

    /**
     * Report kind from the "type" argument. It is set in onCreateView before init sends it.
     */
    int TRANSTYPE;

    private ArrayList<LoadingCurrentOldAirtimeObject> universalReport = new ArrayList<LoadingCurrentOldAirtimeObject>();
    private GprsGeneralModel mModel;
    LoadingCurrentOldAirtimeController mController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.sample_recycler, container, false);
        TRANSTYPE = getArguments().getInt("type");

        init();
        return view;
    }

    private void init() {

        rv = (RecyclerView) view.findViewById(R.id.rv);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        // Fixed size lets the RecyclerView skip re-measuring when items change, since its own size
        // doesn't depend on them.
        rv.setHasFixedSize(true);

        mModel = new GprsGeneralModel();
        mModel.registerObserver(this);

        mController = new LoadingCurrentOldAirtimeController(this, mModel);
        // Sent from onCreateView, after this fragment is registered as the model's observer.
        mController.sendRequest(TRANSTYPE);

    }

    @Override
    public void errorOnRequest(Exception exception) {
        showError("Reports", exception.getMessage(),  null);

    }

    @Override
    public void responseReceived(Response response, int requestType) {
        // processResponse has to run first, because showReport reads the airtimeList it fills. No
        // status is checked.
        mController.processResponse(response);
        showReport();

    }

    private void showReport() {

        universalReport = mController.airtimeList;

        // Uses Fragment's own getContext, since this class doesn't override it. The adapter keeps
        // this context.
        LoadingCurrentOldAirtimeReportAdapter adapter = new LoadingCurrentOldAirtimeReportAdapter(getContext(), universalReport);

        rv.setAdapter(adapter);

    }



    @Override
    public void showError(String title, String message,
                          DialogInterface.OnDismissListener onDismissListener) {

        DialogUtil.createErrorDialog(getContext(), title, message).show();
    }

	@Override
	public void regcodeDetailsReceived(Response responsee) {
		
	}
}
