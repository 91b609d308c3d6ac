/*
 * Supplies the report menu cards shown in a RecyclerView, turning each GeneralReportObject into a
 * card with its module, sub-module and icon. Only the card at position 0 shows its date-range
 * search panel, and only that card gets click handlers. Its start and end fields open date pickers
 * that store the chosen days in startDate and endDate, which the whole adapter shares. Its view
 * button launches the GeneralReportCarview activity. Both pickers open on the date captured when
 * the adapter was constructed.
 */
package com.zalsavan.rbcmobileapp.fragment.reports;

import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.data.reports.GeneralReportObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReportsCardviewAdapter extends RecyclerView.Adapter<ReportsCardviewAdapter.Holder> {
    ArrayList<GeneralReportObject> reportObjects;
    Context context;
    Fragment fragment;

    /**
     * Hold the last dates picked in the start and end dialogs. Both stay null until a date is
     * chosen.
     */
    Date startDate = null, endDate = null;
    /**
     * Today's year, zero-based month and day, read once in the constructor. Every date picker
     * opens on this date, even after the user has picked another.
     */
    private int mYear, mMonth, mDay;
    private Calendar cal;
    public class OnItemClickListener{

    }
    public ReportsCardviewAdapter(Context context, ArrayList<GeneralReportObject> reportObjects) {
        this.context = context;
        this.reportObjects = reportObjects;

        // Calendar.MONTH is zero-based (January is 0), which is also what DatePickerDialog
        // expects, so mMonth is passed to it unchanged.
        cal = Calendar.getInstance();
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        mMonth = cal.get(Calendar.MONTH);
        mYear = cal.get(Calendar.YEAR);
    }

    @Override
    public ReportsCardviewAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_report_item, parent, false);
        Holder pvh = new Holder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.module.setText(reportObjects.get(position).MODULE);
        holder.sub_module.setText(reportObjects.get(position).SUB_MODULE);
        holder.icon.setBackgroundResource(reportObjects.get(position).ICON);

        // Both branches are needed because holders are recycled: a card reused from row 0 would
        // otherwise keep its search panel visible on another row.
        if (position != 0)
            holder.layout.setVisibility(View.GONE);
        else
            holder.layout.setVisibility(View.VISIBLE);
        // Handlers are attached only for the first card, the one whose search panel is visible.
        if (position == 0) {

            holder.start.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStartDatePicker(holder);
                }
            });
            holder.end.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEndDatePicker(holder);
                }
            });
            holder.view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the row was bound. Only 0 has a case,
                    // and it starts GeneralReportCarview from the adapter's context.
                    switch (position) {
                        case 0:
                            Intent intnet = new Intent(context, GeneralReportCarview.class);
                            context.startActivity(intnet);
                            break;
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return reportObjects.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up the card's views once per created view, so that binding only sets text, icons,
     * visibility and listeners.
     */
    public class Holder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView module;
        TextView sub_module;
        ImageView icon;
        LinearLayout layout;
        EditText start, end;
        TextView view;

        Holder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            module = (TextView) itemView.findViewById(R.id.tv_module);
            sub_module = (TextView) itemView.findViewById(R.id.tv_sub_module);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            layout = (LinearLayout) itemView.findViewById(R.id.search);
            start = (EditText) itemView.findViewById(R.id.et_start);
            end = (EditText) itemView.findViewById(R.id.et_end);
            view = (TextView) itemView.findViewById(R.id.view_report);
        }
    }

    /**
     * Opens a picker on the constructor's date. When the user confirms, the chosen day is parsed
     * into startDate and written to the start field.
     */
    private void showStartDatePicker(final Holder holder) {
        android.app.DatePickerDialog dpd = new android.app.DatePickerDialog(context, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                try {
                    // DatePicker months are zero-based, so one is added: choosing 5 March 2021
                    // gives monthOfYear 2 and the text 2021-3-5. The yyyy-MM-dd pattern still
                    // parses that text because dashes separate the numeric fields.
                    date1 = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    String otherDate = mYear + "-" + mMonth + "-" + mDay;
                    sdf.parse(otherDate);
                } catch (ParseException e) {
                    // If the first parse throws, the trace is printed and date1 stays null, so
                    // startDate is set to null while the field still shows the picked text.
                    e.printStackTrace();
                }
                startDate = date1;
                holder.start.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, mYear, mMonth, mDay);
        dpd.show();
    }


    /**
     * Follows the same flow as showStartDatePicker, but the result goes to endDate and the end
     * field.
     */
    protected void showEndDatePicker(final Holder holder) {
        android.app.DatePickerDialog dpd = new android.app.DatePickerDialog(context, new android.app.DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                try {
                    date1 = sdf.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    String otherDate = mYear + "-" + mMonth + "-" + mDay;
                    sdf.parse(otherDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                endDate = date1;
                holder.end.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, mYear, mMonth, mDay);
        dpd.show();
    }

    /**
     * Shows a DialogUtil error dialog with the given title and message in the adapter's context.
     */
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        DialogUtil.createErrorDialog(context, title, message).show();
    }

}
