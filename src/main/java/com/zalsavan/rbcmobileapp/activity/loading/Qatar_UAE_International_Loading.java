/*
 * Builds a fragment for buying international load, with the "country" argument picking between the
 * populateIntLoadUAE path and the Qatar path. Brand and product lists come from the shared
 * ConstantData caches when these are filled, otherwise from a fetch through
 * LoadingInternationalController. Picking a brand rebuilds the product list together with the
 * parallel ConstantData.productID list. Submit validates the form and opens a confirmation dialog
 * that takes the transaction password and passes it with the chosen product ID to the controller.
 * The fragment is both the controller's view and the LoadingModel's observer, routing responses
 * back by request type.
 */
package com.zalsavan.rbcmobileapp.activity.loading;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.LoadingInternationalController;
import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadingView;
import com.zalsavan.rbcmobileapp.data.ConstantData;
import com.zalsavan.rbcmobileapp.data.InternationalLoadingHolder;

import java.util.ArrayList;

public class Qatar_UAE_International_Loading extends Fragment implements LoadingView, LoadingModel.LoadingModelObserver{


    @BindView(R.id.et_EMAIL)
    EditText EMAIL;
    @BindView(R.id.et_QUANTITY)
    EditText QUANTITY;
    @BindView(R.id.et_MOBILENO)
    EditText MNUMBER;


    @BindView(R.id.sp_brand)
    Spinner brand;
    @BindView(R.id.sp_product)
    Spinner product;


    View view;

    private AlertDialog detailsDialog;
    LoadingModel mModel;
    View detailsView;
    private AlertDialog.Builder builder;
    private LoadingInternationalController mController;
    /**
     * Read from the fragment arguments in onCreateView; 1 takes the UAE branches, including the
     * brand string the brand listener filters on in its first case.
     */
    int country;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_qatar_uae_load, container, false);
        ButterKnife.bind(this, view);
        // The product list stays disabled until a brand other than the prompt is picked.
        product.setEnabled(false);

        // The fragment must be created with an arguments bundle; a missing key reads as 0, which
        // takes the Qatar branches.
        country = getArguments().getInt("country");

        mModel = new LoadingModel();
        mModel.registerObserver(this);
        // The controller is created before the branch below because initial() calls it to fetch
        // the lists.
        mController = new LoadingInternationalController(this,mModel);


        // A non-empty brand cache means an earlier fetch already filled ConstantData, so the lists
        // are built from it with no request; otherwise initial() shows prompts only and asks the
        // controller to fetch.
        if (ConstantData.LoadingForSpinnerBrand.size()!=0 && country == 1){
            populateIntLoadUAE();
        }else if (ConstantData.LoadingForSpinnerBrand.size()!=0){
            populateIntLoadQATAR();
        }else{
            initial();
        }
        actionEvents();
        return view;
    }

    private void populateIntLoadUAE() {

        // Only entries equal to the one brand string tested below are kept after the prompt; the
        // product list is left to the brand listener, which fills it once that brand is picked.
        ArrayList <String> spinnerItem = new ArrayList<>();
        spinnerItem.add(0, "-- Select Brand --");
        for (InternationalLoadingHolder brand: ConstantData.LoadingForSpinnerBrand){
            if (brand.getBrandQatar().equals("Etisalat")){
                spinnerItem.add(brand.getBrandQatar());

            }
        }
        ArrayAdapter<String> spinnerCountShoesArrayAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, spinnerItem);
        brand.setAdapter(spinnerCountShoesArrayAdapter);

    }

    private void populateIntLoadQATAR() {


        ArrayList <String> spinnerItem = new ArrayList<>();
        spinnerItem.add(0, "-- Select Brand --");
        for (InternationalLoadingHolder brand: ConstantData.LoadingForSpinnerBrand){
            String etisalat = "Etisalat";
            // Each brand is added and then the first occurrence of the excluded brand string is
            // removed, so that brand never stays in the list and the others keep their cache
            // order.
            spinnerItem.add(brand.getBrandQatar());
            spinnerItem.remove(etisalat);

        }
        ArrayAdapter<String> spinnerCountShoesArrayAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, spinnerItem);
        brand.setAdapter(spinnerCountShoesArrayAdapter);


        ArrayList <String> spinnerItem1 = new ArrayList<>();
        spinnerItem1.add(0, "-- Select Product --");
        // Products are shown only for the two Qatar brand strings, but the ID of every cached
        // product is appended to productID; the brand listener clears and rebuilds that list when
        // a brand is chosen.
        for (InternationalLoadingHolder brand: ConstantData.LoadingForSpinnerProduct){
            if (brand.getBrandUAE().equals("Vodafone Qatar")||brand.getBrandUAE().equals("Ooredoo Qatar")){
                spinnerItem1.add(brand.getProductName());

            }
            ConstantData.productID.add(brand.getProductID());
        }
        ArrayAdapter<String> spinnerCountShoesArrayAdapter1 = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item, spinnerItem1);
        product.setAdapter(spinnerCountShoesArrayAdapter1);







    }


    public void initial() {

        // Both spinners get a prompt-only adapter first, so position 0 is valid before the
        // controller, which receives both spinners and the country, fetches data.
        ArrayList<String> spinnerItem = new ArrayList<>();
        spinnerItem.add(0, "-- Select Brand --");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, spinnerItem);
        brand.setAdapter(adapter);

        ArrayList<String> spinnerItem1 = new ArrayList<>();
        spinnerItem1.add(0, "-- Select Product --");
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, spinnerItem1);
        product.setAdapter(adapter1);

        mController.fetchQatar_UAE(brand,product,country);

    }


    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        // The dismiss listener may be null, in which case OK simply closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.setOnDismissListener(listener);
        builder.show();

    }

    @Override
    public LoadingHolder getCredentials() {
        // Wraps the bound views themselves, so reading the holder later sees their current text
        // and selections.
        LoadingHolder holder = new LoadingHolder();

        holder.EMAIL = (EditText) EMAIL;
        holder.QUANTITY = (EditText) QUANTITY;
        holder.MNUMBER = (EditText) MNUMBER;

        holder.BRAND = (Spinner) brand;
        holder.PRODUCT = (Spinner) product;
        return holder;
    }

    public void actionEvents() {

        brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Brand positions are fixed: 1 means Ooredoo Qatar products (Etisalat on the UAE
                // tab) and 2 means Vodafone Qatar. This depends on the order of the brand list.
                // Position 0 disables the product list and resets it to its prompt.
                switch (pos) {
                    case 0:
                        product.setEnabled(false);
                        product.setSelection(0);
                        break;

                    case 1:
                        // productID is cleared and refilled in step with the adapter: product
                        // spinner position k maps to productID index k - 1, because position 0 is
                        // the prompt.
                        ConstantData.productID.clear();
                        product.setEnabled(true);
                        ArrayList <String> spinnerItem1 = new ArrayList<>();
                        spinnerItem1.add(0, "-- Select Product --");
                        for (InternationalLoadingHolder prod: ConstantData.LoadingForSpinnerProduct){
                            // On the UAE tab this filter uses the same brand string as
                            // populateIntLoadUAE; on the Qatar tab it uses the first Qatar brand
                            // string.
                            if (prod.getBrandUAE().equals(country == 1 ? "Etisalat" : "Ooredoo Qatar")){
                                spinnerItem1.add(prod.getProductName());
                                ConstantData.productID.add(prod.getProductID());
                            }
                        }
                        ArrayAdapter<String> spinnerCountShoesArrayAdapter1 = new ArrayAdapter<>(
                                getActivity(), android.R.layout.simple_spinner_item, spinnerItem1);
                        product.setAdapter(spinnerCountShoesArrayAdapter1);
                        break;

                    case 2:
                        // Same rebuild as case 1, filtered on the second Qatar brand string only.
                        ConstantData.productID.clear();
                        product.setEnabled(true);
                        ArrayList <String> spinnerItem2 = new ArrayList<>();
                        spinnerItem2.add(0, "-- Select Product --");
                        for (InternationalLoadingHolder prod: ConstantData.LoadingForSpinnerProduct){
                            if (prod.getBrandUAE().equals("Vodafone Qatar")){
                                spinnerItem2.add(prod.getProductName());
                                ConstantData.productID.add(prod.getProductID());
                            }
                        }
                        ArrayAdapter<String> spinnerCountShoesArrayAdapter2 = new ArrayAdapter<>(
                                getActivity(), android.R.layout.simple_spinner_item, spinnerItem2);
                        product.setAdapter(spinnerCountShoesArrayAdapter2);

                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingView.LoadingHolder holder = getCredentials();
                // Earlier error markers are cleared before validation, so none from a previous
                // submit stay on the fields.
                holder.EMAIL.setError(null);
                holder.QUANTITY.setError(null);
                holder.MNUMBER.setError(null);

                if (validInternationaLoadingCredentials()) {
                    displayForm();
                }
            }
        });
    }
    public void displayForm() {


        final LoadingView.LoadingHolder holder = getCredentials();
        builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        detailsView = getActivity().getLayoutInflater().inflate(R.layout.international_loading_confirmation, null);
        builder.setView(detailsView);
        // Not cancelable, so the dialog closes only through DISMISS or through code holding
        // detailsDialog.
        builder.setCancelable(false);

        TextView tv_brand = (TextView) detailsView.findViewById(R.id.tv_brand);
        TextView tv_product = (TextView) detailsView.findViewById(R.id.tv_product);
        TextView quantity = (TextView) detailsView.findViewById(R.id.tv_quantity);
        final EditText tpass = (EditText) detailsView.findViewById(R.id.et_password);






        tv_brand.setText(""+holder.BRAND.getSelectedItem());
        tv_product.setText("" + holder.PRODUCT.getSelectedItem());
        quantity.setText("" + holder.QUANTITY.getText().toString());

        // The ID is fixed when the dialog opens: product position 3 reads productID index 2.
        // Validation has already rejected position 0, so the index is never negative; it relies on
        // productID having been rebuilt for the selected brand.
        final String productID = ConstantData.productID.get(product.getSelectedItemPosition() - 1).toString();


        // These null listeners are replaced in onShow; a listener set directly on the button keeps
        // the dialog open when the password is empty, which the builder's own button handling
        // would not.
        builder.setPositiveButton("SUBMIT", null);
        builder.setNegativeButton("DISMISS", null);
        detailsDialog = builder.create();
        detailsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = detailsDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (ViewUtil.isEmpty(tpass)) {
                            showError("", "Please input your transaction password.", null);
                            return;
                        } else {
                            // The password field, the product ID fixed above and the open dialog
                            // are passed to the controller together.
                            mController.sendREquestLoadingInt(tpass,productID,detailsDialog);
                        }

                    }
                });
                Button dismiss = detailsDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        detailsDialog.dismiss();
                    }
                });
            }
        });

        detailsDialog.show();
    }

    @Override
    public void updateTelcoList(Cursor cursor) {

    }

    @Override
    public void errorOnRequest(Exception exception) {
        // The exception's own message is shown under a fixed title.
        showError("LOADING...", exception.getMessage(), null);
    }

    @Override
    public void responseReceived(Response response, int request_type) {
        // Request type 1 goes to processresponse with its type and 2 to processSecondResponse; any
        // other type is ignored.
        switch(request_type){
            case 1:
                mController.processresponse(response,request_type);
                break;
            case 2:
                mController.processSecondResponse(response);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one message is shown: brand,
     * product, email present, email format, then quantity.
     */
    private boolean validInternationaLoadingCredentials() {

        LoadingView.LoadingHolder holder = getCredentials();
        String message = "";
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        boolean result = true;

        if (holder.BRAND.getSelectedItemPosition() == 0) {
            result = false;
            message = "Please select brand.";
        } else if (holder.PRODUCT.getSelectedItemPosition() == 0) {
            result = false;
            message = "Please select product.";
        }else if (ViewUtil.isEmpty(holder.EMAIL)) {
            result = false;
            message = "Email should not be empty.";
        } else if(!holder.EMAIL.getText().toString().matches(regex)){
            message = "Invalid e-mail address.";
            result = false;
        }else if (ViewUtil.isEmpty(holder.QUANTITY)){
            result = false;
            message = "Quantity should not be empty.";
        }
        // A message set above means a check failed, and it is shown in a dialog with an empty
        // title.
        if (!message.isEmpty()) {
            showError("", message, null);
            result = false;
        }
        return result;
    }

}
