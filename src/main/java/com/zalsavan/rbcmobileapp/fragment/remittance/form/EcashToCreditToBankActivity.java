/*
 * Drives the form that sends e-cash to a bank account. On creation it reads the user's e-cash
 * balance and wires the sender and beneficiary add and search buttons to other activities. Bank
 * list loading, balance loading, submission and server replies are handed to an
 * EcashToCreditToBankController, which shares a RemittanceModel with this activity as its
 * observer. Results from the child activities fill the sender or beneficiary panel. Once a loyalty
 * card number is present, the account number, bank and password block is revealed and its account
 * number field gets a hyphen-grouping watcher. The controller reads the form back through
 * getCredentials and pushes the bank list and errors in through the view callbacks.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;
import UnlitechDevFramework.src.ud.framework.utilities.ViewUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.remittance.EcashToCreditToBankController;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.RemittanceViewHolder;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.regex.Pattern;

public class EcashToCreditToBankActivity extends FeatureActivity implements RemittanceView, RemittanceModel.RemittanceModelObserver
{
	RemittanceView mView ;
	EditText amountEt, accountNo ;
	Spinner bankName ;
	/**
	 * currentbalance is taken from the stored user once, in onCreate.
	 */
	float currentbalance = 0f, amount = 0f ;
	public String insufficient = "INSUFFICIENT BALANCE" ;
	EcashToCreditToBankController mController ;
	private RemittanceModel mModel ;
	View sender_view, bene_view ;
	/**
	 * Accepts the shapes a well-formed account number takes while typing: up to four digits, one
	 * or more four-digit groups each followed by a hyphen, or such groups ending in up to four
	 * more digits. For example, 1234-56 matches, while 123456 does not and gets reformatted.
	 */
	static final Pattern CODE_PATTERN     = Pattern.compile("([0-9]{0,4})|([0-9]{4}-)+|([0-9]{4}-[0-9]{0,4})+");
	ImageView benefarrow, senderarrow, inputarrow ;
	private String loyalty, fullname, address, email, mobile, action ;
	/**
	 * Static, so it outlives this instance; onDestroy clears it only while it still belongs to
	 * this activity.
	 */
	public static View inputs ;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult;
	 * REQUEST_NONE marks a click that launches nothing.
	 */
	protected static final int 
	REQUEST_NONE = 0 ,
	REQUEST_SENDER_ADD = 2,
	REQUEST_SENDER_SEARCH = 3,
	REQUEST_BENEFICIARY_ADD = 4,
	REQUEST_BENEFICIARY_SEARCH = 5;

	View view ;
	/**
	 * Set the first time the account number watcher is attached, so later calls to initAccountNo
	 * do not stack a second watcher.
	 */
	private boolean accountNoWatched ;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.ecashsendform);
          
		// The shared send-form layout carries a reference-check row that this form hides.
		TableRow checkref = (TableRow) findViewById(R.id.checkref) ;
		checkref.setVisibility(View.GONE);
		// The stub is inflated with the credit-to-bank input block. This must happen before
		// accountNo is looked up, because that lookup searches inside the block, which stays
		// hidden until showInputFields reveals it.
		ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
		stub.setLayoutResource(R.layout.remittance_credittobank_inputfields);
		inputs = stub.inflate();

		inputs.setVisibility(View.GONE) ;

		sender_view = findViewById(R.id.include_sender)  ;
		bene_view = findViewById(R.id.include_beneficiary)  ;
		senderarrow = (ImageView)findViewById(R.id.sender_arrow) ;
		benefarrow = (ImageView)findViewById(R.id.benef_arrow) ;
		inputarrow = (ImageView)findViewById(R.id.input_arrow) ;

		User user = new UserModel().getCurrentUser(getContext()) ;
		currentbalance = user.getBalanceEcash() ;

		amountEt = (EditText) findViewById(R.id.et_amount) ;
		accountNo = (EditText) inputs.findViewById(R.id.et_accountnumber) ;
		// Called last, after amountEt and accountNo are bound.
		init() ;
	}
	
	/**
	 * Shows the account, bank and password block when either the sender or the beneficiary loyalty
	 * card field has text; with both empty it is hidden again. Revealing the block also attaches
	 * the account number watcher, which initAccountNo guards against attaching twice.
	 */
	private void showInputFields()
	{
		RemittanceViewHolder holder = getCredentials() ;
		if (ViewUtil.isEmpty(holder.sender_loyaltycardno) && ViewUtil.isEmpty(holder.beneficiary_loyaltycardno))
		{
			inputs.setVisibility(View.GONE) ;
		}
		else
		{
			inputarrow.setImageResource(R.drawable.arrowdown_btn);
			inputs.setVisibility(View.VISIBLE) ;
			initAccountNo() ;
		}
	}
	
	private void init()
	{
		bankName = (Spinner)findViewById(R.id.sp_bankname);
		findViewById(R.id.btn_sender_add).setOnClickListener(onClickForResultListener);
		findViewById(R.id.btn_sender_search).setOnClickListener(onClickForResultListener);
		findViewById(R.id.btn_beneficiary_add).setOnClickListener(onClickForResultListener);
		findViewById(R.id.btn_beneficiary_search).setOnClickListener(onClickForResultListener);
		findViewById(R.id.btn_submit).setOnClickListener(onClickSubmitListener) ;
		// The model is created and this activity is registered as its observer before the
		// controller is built around both and asked to load the bank list and balance. The
		// spinner's selection listener also comes from the controller.
		mModel = new RemittanceModel() ;
		mModel.registerObserver(this) ;
		mController = new EcashToCreditToBankController(this, mModel) ;
		mController.loadBankList() ;
		mController.loadBalance() ;
		bankName.setOnItemSelectedListener(mController.onBankSelect());
	}

	private View.OnClickListener onClickSubmitListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mController.submitEcashCreditToBank() ;
		}
	} ;
	
	/**
	 * Maps each add or search button to the registration or search screen and a request code. Any
	 * other id leaves intent null and the flag at REQUEST_NONE, so nothing is launched.
	 */
	private View.OnClickListener onClickForResultListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			Intent intent = null ;
			int REQUEST_FLAG = REQUEST_NONE ;
			switch (view.getId()) 
			{
			case R.id.btn_sender_add:
			intent = new Intent(getContext(), RegistrationActivity.class);
			REQUEST_FLAG = REQUEST_SENDER_ADD;
			break;
			case R.id.btn_sender_search:
			intent = new Intent(getContext(), SearchActivity.class);
			REQUEST_FLAG = REQUEST_SENDER_SEARCH;
			break;
			case R.id.btn_beneficiary_add:
			intent = new Intent(getContext(), RegistrationActivity.class);
			REQUEST_FLAG = REQUEST_BENEFICIARY_ADD;
			break;
			case R.id.btn_beneficiary_search:
			intent = new Intent(getContext(), SearchActivity.class);
			REQUEST_FLAG = REQUEST_BENEFICIARY_SEARCH;
			break;
			default:
			break;
			}
			
			if (intent != null && REQUEST_FLAG != REQUEST_NONE)
			{
				getActivity().startActivityForResult(intent, REQUEST_FLAG) ;
			}
		}
	} ;
	
	/**
	 * All four request codes are handled the same way. A result code of 0
	 * (Activity.RESULT_CANCELED) is ignored; otherwise getData copies the extras into fields. If
	 * the VISIBLE extra is exactly TRUE the matching panel is filled, and any other value hides
	 * that panel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SENDER_ADD)
		{
			if (resultCode != 0)
			{
				getData(data) ;
				if (action.equals("TRUE"))
				{
					fillSenderData() ;
				}
				else
				{
					findViewById(R.id.include_sender).setVisibility(View.GONE)  ;
				}
			}
		}
		else if (requestCode == REQUEST_SENDER_SEARCH )
		{
			if (resultCode != 0)
			{
				getData(data) ;
				if (action.equals("TRUE"))
				{
					fillSenderData() ;
				}
				else
				{
					findViewById(R.id.include_sender).setVisibility(View.GONE)  ;
				}
			}
		}
		else if (requestCode == REQUEST_BENEFICIARY_ADD)
		{
			if (resultCode != 0)
			{
				getData(data) ;
				if (action.equals("TRUE"))
				{
					fillBeneficiaryData() ;
				}
				else
				{
					findViewById(R.id.include_beneficiary).setVisibility(View.GONE)  ;
				}
			}
		}
		else if (requestCode == REQUEST_BENEFICIARY_SEARCH)
		{
			if (resultCode != 0)
			{
				getData(data) ;
				if (action.equals("TRUE"))
				{
					fillBeneficiaryData() ;
				}
				else
				{
					findViewById(R.id.include_beneficiary).setVisibility(View.GONE)  ;
				}
			}
		}
	}
	
	/**
	 * Attaches, at most once, a watcher that rewrites the account number into four-digit groups
	 * whenever the text stops matching CODE_PATTERN.
	 */
	public void initAccountNo()
	{
		if (accountNoWatched)
		{
			return ;
		}
		accountNoWatched = true ;
		accountNo.addTextChangedListener(new TextWatcher() 
        {
            @Override
            public void afterTextChanged(Editable s) 
            {
        		 Log.w("", "input");
                // Make sure the input matches what we are expecting - nothing, max 4 digits or
                // groups of four digits separated by hyphens.
                if (s.length() > 0 && !CODE_PATTERN.matcher(s).matches()) 
                {
                	
                	String input = s.toString() ;
                    							
                    // Strips everything but digits and regroups them. For example, 12345 becomes
                    // 1234-5, and 12345678 becomes 1234-5678-, since a hyphen follows every fourth
                    // digit.
                    String numbersOnly = keepNumbersOnly(input);
                    String code = formatNumbersAsCode(numbersOnly);

                    // The watcher is detached while the reformatted text is set, so setText does
                    // not re-enter afterTextChanged, and is reattached afterwards.
                    accountNo.removeTextChangedListener(this);
                    accountNo.setText(code);
                    // You could also remember the previous position of the cursor
                    accountNo.setSelection(code.length());
                    accountNo.addTextChangedListener(this);
                }
            }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			private String keepNumbersOnly(CharSequence s)
			{
			      // Only keep numbers
			      return s.toString().replaceAll("[^0-9]", "");
			}
			private String formatNumbersAsCode(CharSequence s) 
			{
				  // Counts digits in the current group and resets after each hyphen; an empty
				  // input returns an empty string.
				  int groupDigits = 0;
				  String tmp = "";
				  for (int i = 0; i < s.length(); ++i) 
				  {
				    tmp += s.charAt(i);
				    ++groupDigits;
				    if (groupDigits == 4) 
				    {
					      tmp += "-";
					      groupDigits = 0;
				     }
				  }
				  return tmp;
		   	}
        });
	}
	
	/**
	 * Copies the values last read by getData into the beneficiary panel, shows it with its arrow
	 * turned down, then re-checks whether the input block should appear.
	 */
	private void fillBeneficiaryData()
	{
		RemittanceViewHolder holder = getCredentials() ;
		findViewById(R.id.include_beneficiary).setVisibility(View.VISIBLE) ;
		benefarrow.setImageResource(R.drawable.arrowdown_btn);
		holder.beneficiary_loyaltycardno.setText(loyalty);
		holder.beneficiary_fullname.setText(fullname);
		holder.beneficiary_address.setText(address);
		holder.beneficiary_mobile.setText(mobile);
		holder.beneficiary_email.setText(email);
		showInputFields() ;
	}
	
	/**
	 * Same as fillBeneficiaryData for the sender panel, except that it does not call
	 * showInputFields, so only a beneficiary result reveals the input block.
	 */
	private void fillSenderData()
	{
		RemittanceViewHolder holder = getCredentials() ;
		findViewById(R.id.include_sender).setVisibility(View.VISIBLE) ;
		senderarrow.setImageResource(R.drawable.arrowdown_btn);
		holder.sender_loyaltycardno.setText(loyalty);
		holder.sender_fullname.setText(fullname);
		holder.sender_address.setText(address);
		holder.sender_mobile.setText(mobile);
		holder.sender_email.setText(email);
	}
	
	/**
	 * Copies the six extras into fields; getStringExtra returns null for any extra that is absent.
	 */
	private void getData(Intent data)
	{
		loyalty = data.getStringExtra("LOYALTY") ;
		fullname = data.getStringExtra("FULLNAME") ;
		address = data.getStringExtra("ADDRESS") ;
		email = data.getStringExtra("EMAIL") ;
		mobile = data.getStringExtra("MOBILE") ;
		action = data.getStringExtra("VISIBLE") ;
	}
	
	/**
	 * Builds a new holder on each call, with the views looked up fresh. Sender and beneficiary
	 * panels reuse the same field ids, so each set is searched within its own included view.
	 * Account, bank, amount and password are searched within the inflated input block.
	 */
	@Override
	public RemittanceViewHolder getCredentials()
	{
		RemittanceViewHolder holder = new RemittanceViewHolder() ;
		
		holder.sender_loyaltycardno = (EditText)sender_view.findViewById(R.id.loyalty) ;
		holder.sender_fullname = (EditText)sender_view.findViewById(R.id.fullname) ;
		holder.sender_address = (EditText)sender_view.findViewById(R.id.address) ;
		holder.sender_email = (EditText)sender_view.findViewById(R.id.email) ;
		holder.sender_mobile = (EditText)sender_view.findViewById(R.id.mobile) ;		
		
		holder.beneficiary_loyaltycardno = (EditText)bene_view.findViewById(R.id.loyalty) ;
		holder.beneficiary_fullname = (EditText)bene_view.findViewById(R.id.fullname) ;
		holder.beneficiary_address = (EditText)bene_view.findViewById(R.id.address) ;
		holder.beneficiary_email = (EditText)bene_view.findViewById(R.id.email) ;
		holder.beneficiary_mobile = (EditText)bene_view.findViewById(R.id.mobile) ;
		
		holder.accountNo = (EditText)inputs.findViewById(R.id.et_accountnumber) ;
		holder.bankname = (Spinner)inputs.findViewById(R.id.sp_bankname) ;
		holder.amount = (EditText)inputs.findViewById(R.id.et_amount) ;
		holder.password = (EditText)inputs.findViewById(R.id.et_password) ;
		
		return holder ;
	}

	/**
	 * Both responseReceived overloads end here; requestType is ignored and the controller handles
	 * the response.
	 */
	public void responseReceived(Response response)
	{
		mController.processResponse(response) ;
	}

	@Override
	public void responseReceived(Response response, int requestType) 
	{
		responseReceived(response) ;
	}

	@Override
	public void errorOnRequest(Exception e) 
	{
		showError("Remittance", e.getMessage(), null) ;
	}

	/**
	 * The title and dismiss listener are ignored; the dialog is always titled Remittance.
	 */
	@Override
	public void showError(String title, String message,	DialogInterface.OnDismissListener onDismissListener)
	{
		DialogUtil.createErrorDialog(getActivity(), "Remittance", message).show() ;
	}

	@Override
	public void firstResponseReceived(Response response)
	{
		mController.processFirstResponse(response) ;
	}

	@Override
	public void checkRefResponseReceived(Response response, int reqType) 
	{

	}

	@Override
	public void fourthResponseReceived(Response response) 
	{

	}

	@Override
	public void fifthResponseReceived(Response response) 
	{

	}
	
	@Override
	public void updateBankList(Cursor cursor)
	{
		// The adapter is built by the controller from the cursor it handed over.
		bankName.setAdapter(mController.createBankList(cursor));
	}

	@Override
	public Context getContext()
	{
		return this ;
	}

	@Override
	protected void onDestroy()
	{
		// Clears the static reference only if it still holds this activity's view, so a view
		// created by another instance is left alone.
		if (inputs != null && inputs.getContext() == this)
		{
			inputs = null ;
		}
		super.onDestroy() ;
	}

	@Override
	public Activity getActivity()
	{
		return this ;
	}
	
	@Override
	public TextView getBalance()
	{
		return ((TextView)findViewById(R.id.tv_balance_ecash)) ;
	}
	
	@Override
	public void onBackPressed()
	{
		// Instead of the default back behaviour, finishes with result code 2 and an empty intent.
		Intent intent = new Intent() ;
		setResult(2, intent);
		finish(); 
	}
}
