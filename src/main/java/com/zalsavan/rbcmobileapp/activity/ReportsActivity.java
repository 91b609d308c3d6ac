/*
 * Shows a report picker: a first spinner chooses a module and, for loading, remittance send,
 * remittance payout and insurance, a second spinner chooses a transaction type. The module
 * listener first removes the shown report through unloadForm. It then either loads a report
 * directly or fills the shared sub spinner with a list and a listener. That listener calls
 * loadReportForm(type, transaction), which picks the fragment class and tag, attaches the
 * transaction code as a "type" argument through getFragment, and swaps it into the container
 * through loadForm. The tag and fragment fields link these steps, because unloadForm finds the
 * current report only by the last tag set. For example, payout position 4 (Transfast) calls
 * loadReportForm(3, 8), which shows SecondIdenticalReportCardview with type=8 under tag "second".
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.fragment.reports.BillspaymentReportCardview;
import com.zalsavan.rbcmobileapp.fragment.reports.CebuanaReportCardview;
import com.zalsavan.rbcmobileapp.fragment.reports.FirstIdenticalReportsCardview;
import com.zalsavan.rbcmobileapp.fragment.reports.GeneralReportCarview;
import com.zalsavan.rbcmobileapp.fragment.reports.InsuranceReportCardview;
import com.zalsavan.rbcmobileapp.fragment.reports.LoadingCurrentOldAirtimeReportCardView;
import com.zalsavan.rbcmobileapp.fragment.reports.LoadingCurrentOldReportCardView;
import com.zalsavan.rbcmobileapp.fragment.reports.LoadingPaythemReportCardView;
import com.zalsavan.rbcmobileapp.fragment.reports.LoadingSoldCardsReportCardview;
import com.zalsavan.rbcmobileapp.fragment.reports.LoadingUniversalReportCardview;
import com.zalsavan.rbcmobileapp.fragment.reports.MoneygramReportFragment;
import com.zalsavan.rbcmobileapp.fragment.reports.PlacidReportCardview;
import com.zalsavan.rbcmobileapp.fragment.reports.SecondIdenticalReportCardview;
import com.zalsavan.rbcmobileapp.fragment.reports.ThirdIdenticalReportsCardview;

public class ReportsActivity extends FeatureActivity {

	Spinner sub;
	/**
	 * Index 0 is a prompt. The module listener's cases 1 to 6 follow this order, so reordering the
	 * array means updating that switch.
	 */
	String[] modulesArray = { "-- SELECT MODULE --", "LOADING", "BILLS PAYMENT", "REMITTANCE SEND", "REMITTANCE PAYOUT", "INSURANCE", "GENERAL REPORT" };
	String[] insuranceReport = { "-- Select insurance type --", "Malayan Insurance", "FPG Insurance", "FPG CTPL" };
	String[] remittanceSend = { "-- Select transaction type --", "Ecash to Ecash", "Ecash to Smartmoney", "Ecash to GPRS outlet", "Ecash Credit to bank", "Cebuana Send", "Cashcard send" };
	String[] remittancePayout = { "-- Select transaction type --", "Ecash Padala", "Smartmoney to Ecash", "Iremit", "Transfast", "NewYork Bay", "ABSCBN Remit", "Moneygram", "Cebuana Payout", "PLacid Express" };
	/**
	 * In each sub list, index 0 is a prompt, and the positions are matched one by one in the
	 * listener of the method that shows that list.
	 */
	String[] loadingReports = { "-- Select transaction type --", "Sold Cards", "Universal Loads", "Current Transactions", "Old Transactions", "Current Airtime", "Old Airtime", "Paythem" };

	/**
	 * Bundle key under which getFragment stores the transaction code for the report fragment to
	 * read.
	 */
	private String TYPEID = "type";

	/**
	 * These codes only reach a fragment through the type argument. For example,
	 * FirstIdenticalReportsCardview receives 1, 2, 3, 4 or 5 depending on the chosen transaction.
	 */
	private final int ECASHTOECASH = 1;
	private final int ECASHTOSMARTMONEY = 2;
	private final int CREDITTOBANK = 3;
	private final int SMARTMONEYPAYOUT = 4;
	private final int IREMITPAYOUT = 5;
	private final int ABSCBN = 6;
	private final int NYB = 7;
	private final int TRANSFAST = 8;
	private final int ECASHPADALA = 9;
	private final int ECASHPADALAPAYOUT = 10;
	private final int SOLDCARDS = 11;
	private final int UNIVERSAL = 12;
	private final int CURRENT_TRANSACTIONS = 13;
	private final int OLD_TRANSACTIONS = 14;
	private final int CURRENT_AIRTIME = 15;
	private final int OLD_AIRTIME = 16;
	private final int CASHCARD = 17;
	private final int PLACID = 18;

	/**
	 * Tag of the fragment most recently swapped into the container. unloadForm finds the fragment
	 * to remove only through this value.
	 */
	String tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports);
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		// Create the adView.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Get the ad container
		LinearLayout layout = (LinearLayout) findViewById(R.id.adslayout);
		// Add ad view
		layout.addView(adView);

		// Start loading the ad in the background.
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		// As on the other feature screens, the emulator and the listed device receive test ads.
		builder.addTestDevice("LKIA-2W3W-JCXS-O");
		AdRequest adRequest = builder.build();
		adView.loadAd(adRequest);
		// Must run after setContentView so the spinner lookups find their views.
		init();
	}

	private void init() {
		/* GETTING DROPDOWN ID */
		final Spinner modules = (Spinner) this.findViewById(R.id.sp_report_type);
		// One sub spinner serves every module. Each loader method replaces both its adapter and
		// its item listener.
		sub = (Spinner) this.findViewById(R.id.sp_sub);

		/* SPINNER ADAPTER FOR MODULES */
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, modulesArray);

		/* SETTING ADAPTER TO MODULES DROPDOWN */
		modules.setAdapter(spinnerArrayAdapter);
		/*
		 * SPINNER ADAPTER FOR SUB CONTENT IF ANY MODULE IS REMITTANCE,LOADING
		 * AND INSURANCE
		 */
		remittanceSendAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, remittanceSend);
		// The four sub-list adapters are built once here and swapped into sub as the module
		// changes.
		remittancePayoutAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, remittancePayout);
		loadingReportAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, loadingReports);
		InsuranceReportAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, insuranceReport);

		/* SETTING EVENT LISTENER TO MPDULES SPINNER */
		modules.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow modulesArray. Position 0, the prompt, changes nothing. Bills
				// payment (2) and general report (6) have no sub list, so they hide sub and load
				// report types 1 and 5 directly.
				switch (position) {
				case 1:
					// Removes the report shown under the current tag before the next report or sub
					// list takes its place.
					unloadForm();
					loadLoadingReport();
					break;

				case 2:
					sub.setVisibility(View.GONE);
					unloadForm();
					loadReportForm(1, 0);
					break;
				case 3:
					unloadForm();
					remittanceSend();
					break;
				case 4:
					unloadForm();
					remittancePayout();
					break;
				case 5:
					unloadForm();
					loadInsuranceReport();
					break;
				case 6:
					sub.setVisibility(View.GONE);
					unloadForm();
					loadReportForm(5, 0);
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// When the module spinner loses its selection, sub shows the payout list with a
				// listener that handles only the prompt and Ecash Padala.
				sub.setVisibility(View.VISIBLE);
				sub.setAdapter(remittancePayoutAdapter);
				sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						switch (position) {
						case 0:
							showError("Please select transaction type.");
							break;
						case 1:
							loadReportForm(4, ECASHPADALAPAYOUT);
							break;

						default:
							break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		});
	}

	protected void loadLoadingReport() {
		sub.setVisibility(View.VISIBLE);
		sub.setAdapter(loadingReportAdapter);
		sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow loadingReports. Current and old transactions share report type
				// 9 and differ only by code 13 versus 14. Airtime works the same way with type 10
				// and codes 15 and 16. Paythem (type 15) uses a fixed argument of 1.
				switch (position) {
				case 1:
					loadReportForm(7, SOLDCARDS);
					break;
				case 2:
					loadReportForm(8, UNIVERSAL);
					break;
				case 3:
					loadReportForm(9, CURRENT_TRANSACTIONS);
					break;
				case 4:
					loadReportForm(9, OLD_TRANSACTIONS);
					break;
				case 5:
					loadReportForm(10, CURRENT_AIRTIME);
					break;
				case 6:
					loadReportForm(10, OLD_AIRTIME);
					break;
				case 7:
					loadReportForm(15, 1);
					break;

				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	protected void loadInsuranceReport() {
		sub.setVisibility(View.VISIBLE);
		sub.setAdapter(InsuranceReportAdapter);
		sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Insurance builds its fragment here rather than through loadReportForm. The
				// argument 1, 2 or 3 picks the insurer, and the insurer name becomes the tag. The
				// prompt at position 0 sets fragment to null.
				switch (position) {
				case 1:
					tag = "Malayan Insurance";
					fragment = getFragment(new InsuranceReportCardview(), 1);
					break;
				case 2:
					tag = "FPG Insurance";
					fragment = getFragment(new InsuranceReportCardview(), 2);
					break;
				case 3:
					tag = "FPG CTPL";
					fragment = getFragment(new InsuranceReportCardview(), 3);
					break;
				default:
					fragment = null;
					break;
				}
				if (fragment != null) {
					loadForm(fragment);
				} else {
					FragmentManager fm = getSupportFragmentManager();
					// The count is read once, then that many entries are popped one at a time,
					// which empties the back stack.
					int count = fm.getBackStackEntryCount();
					for (int i = 0; i < count; i++) {
						fm.popBackStackImmediate();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	protected void remittancePayout() {
		sub.setVisibility(View.VISIBLE);
		sub.setAdapter(remittancePayoutAdapter);
		sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Example: position 5 (NewYork Bay) calls loadReportForm(3, 7), which shows
				// SecondIdenticalReportCardview with type=7.
				switch (position) {
				case 0:
					showError("Please select transaction type.");
					break;
				case 1:
					loadReportForm(4, ECASHPADALAPAYOUT);
					break;
				case 2:
					loadReportForm(2, SMARTMONEYPAYOUT);
					break;
				case 3:
					loadReportForm(2, IREMITPAYOUT);
					break;
				case 4:
					loadReportForm(3, TRANSFAST);
					break;
				case 5:
					loadReportForm(3, NYB);
					break;
				case 6:
					loadReportForm(3, ABSCBN);
					break;
				case 7:
					// For Moneygram, Cebuana Payout and PLacid Express, the code passed here is
					// ignored. Type 6 takes no argument, type 12 always passes 2 and type 18
					// always passes 1.
					loadReportForm(6, 0);
					break;
				case 8:
					loadReportForm(12, 0);
					break;
				case 9:
					loadReportForm(18, 0);
					break;

				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	protected void showError(String string) {
		// The error dialog is titled "Reports" and is shown on this activity.
		DialogUtil.createErrorDialog(ReportsActivity.this, "Reports", string).show();
	}

	ArrayAdapter<String> remittanceSendAdapter, remittancePayoutAdapter, loadingReportAdapter, InsuranceReportAdapter;

	protected void remittanceSend() {
		sub.setVisibility(View.VISIBLE);
		sub.setAdapter(remittanceSendAdapter);
		sub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Ecash to GPRS outlet uses the third report layout with code 9. Cebuana send
				// (type 11) and cashcard (type 13) both end up in CebuanaReportCardview, with
				// arguments 1 and 3; the CASHCARD code itself is not passed on.
				switch (position) {
				case 0:
					showError("Please select transaction type.");
					break;
				case 1:
					loadReportForm(2, ECASHTOECASH);
					break;
				case 2:
					loadReportForm(2, ECASHTOSMARTMONEY);
					break;
				case 3:
					loadReportForm(4, ECASHPADALA);
					break;
				case 4:
					loadReportForm(2, CREDITTOBANK);
					break;
				case 5:
					loadReportForm(11, 0);
					break;
				case 6:
					loadReportForm(13, CASHCARD);
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Holds the last fragment built by loadReportForm or the insurance listener, which loadForm
	 * then shows.
	 */
	Fragment fragment;

	protected void loadReportForm(int type, int transaction) {
		// Maps a report type to a fragment class and tag. The transaction code reaches the
		// fragment only for types 2, 3, 4, 9 and 10; the other types use a fixed argument or none.
		// Types 11 and 12 share the tag "cebuana", with arguments 1 and 2.
		switch (type) {
		case 1:
			tag = "billspayment";
			fragment = new BillspaymentReportCardview();

			break;

		case 2:
			tag = "first";
			fragment = getFragment(new FirstIdenticalReportsCardview(), transaction);

			break;
		case 3:
			tag = "second";
			fragment = getFragment(new SecondIdenticalReportCardview(), transaction);

			break;
		case 4:
			tag = "third";
			fragment = getFragment(new ThirdIdenticalReportsCardview(), transaction);

			break;
		case 5:
			tag = "general";
			fragment = new GeneralReportCarview();

			break;
		case 6:
			tag = "moneyram";
			fragment = new MoneygramReportFragment();

			break;
		case 7:
			tag = "soldcards";
			fragment = new LoadingSoldCardsReportCardview();

			break;
		case 8:
			tag = "universal";
			fragment = new LoadingUniversalReportCardview();

			break;
		case 18:
			tag = "placid";
			fragment = getFragment(new PlacidReportCardview(), 1);

			break;
		case 9:
			tag = "transactions";
			fragment = getFragment(new LoadingCurrentOldReportCardView(), transaction);

			break;
		case 10:
			tag = "airtime";
			fragment = getFragment(new LoadingCurrentOldAirtimeReportCardView(), transaction);

			break;
		case 11:
			tag = "cebuana";
			fragment = getFragment(new CebuanaReportCardview(), 1);

			break;
		case 12:
			tag = "cebuana";
			fragment = getFragment(new CebuanaReportCardview(), 2);

			break;
		case 13:
			tag = "cashcard";
			fragment = getFragment(new CebuanaReportCardview(), 3);

			break;
		case 14:
			tag = "insurance";
			fragment = getFragment(new InsuranceReportCardview(), 1);

			break;
		case 15:
			tag = "paythem";
			fragment = getFragment(new LoadingPaythemReportCardView(), 1);

			break;

		default:
			break;
		}

		if (fragment != null) {
			loadForm(fragment);
		} else {
			// Used only while no fragment has been built: instead of loading a report, every
			// back-stack entry is popped.
			FragmentManager fm = getSupportFragmentManager();
			int count = fm.getBackStackEntryCount();
			for (int i = 0; i < count; i++) {
				fm.popBackStackImmediate();
			}
		}
	}

	/**
	 * The tag must be set before this call, because the fragment is stored under it and unloadForm
	 * later finds it by that tag.
	 */
	public void loadForm(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Replace whatever the container holds with the fragment under the current tag. The
		// transaction does not go on the back stack.
		transaction.replace(R.id.container, fragment, tag);
		transaction.commit();
	}

	public void unloadForm() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentByTag(tag);
		// If nothing is stored under the current tag, the transaction is never committed and the
		// container is left as it is.
		FragmentTransaction transaction = fm.beginTransaction();
		if (f != null) {
			transaction.remove(f);
			transaction.commit();
		}
	}

	private Fragment getFragment(Fragment fragment, int type) {
		// A new Bundle holds only the type code. Setting it as the arguments replaces any earlier
		// ones, and the same instance is returned so calls can be chained into loadForm.
		Bundle args = new Bundle();
		args.putInt(TYPEID, type);
		fragment.setArguments(args);
		return fragment;
	}

}
