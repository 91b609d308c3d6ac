/*
 * A contact tab fragment that inflates the contact layout and makes itself the click listener of
 * three number views and one email view. onClick picks a fixed sms: or mailto: URI by the clicked
 * view's id. It then starts an ACTION_VIEW intent, so the system opens a messaging or mail app
 * with the recipient already filled in.
 */
package com.zalsavan.rbcmobileapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

public class ContactUsScreen extends Fragment implements View.OnClickListener{

    TextView corporateSmart,corporateGlobe,corporateSun,upsEmail,corporatelandLine;
    /**
     * Root of the inflated layout, kept after onCreateView returns it.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets the fragment manager attach the view to the
        // container.
        view = inflater.inflate(R.layout.activity_contact_us, container, false);
        corporateSmart = (TextView)view.findViewById(R.id.corporate_smartNo);
        corporateGlobe = (TextView)view.findViewById(R.id.corporate_globeNo);
        corporateSun = (TextView)view.findViewById(R.id.corporate_sunNo);
        upsEmail = (TextView)view.findViewById(R.id.email_add);

        corporateSmart.setOnClickListener(this);
        corporateGlobe.setOnClickListener(this);
        corporateSun.setOnClickListener(this);
        upsEmail.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the four listened-to ids are handled; any other id falls through every branch and
        // does nothing.
        int id = v.getId();

        if (id == R.id.corporate_smartNo){
            // ACTION_VIEW with an sms: URI opens a composer addressed to the number; nothing is
            // sent until the user sends it there.
            Intent corp2 = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:09000000001"));
            startActivity(corp2);
        }
        else if (id == R.id.corporate_globeNo){
            Intent corp3 = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:09000000002"));
            startActivity(corp3);
        }
        else if (id == R.id.corporate_sunNo){
            Intent corp4 = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:09000000003"));
            startActivity(corp4);
        }
        else if (id == R.id.email_add){
            Intent emailUps = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:info@company.example"));
            startActivity(emailUps);
        }
    }
}
