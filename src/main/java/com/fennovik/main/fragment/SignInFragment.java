/*
 * Drives the sign-in screen. The screen covers email-and-password login, registration, password
 * reset, and login through a Google account token or the Facebook Graph API. Every login path ends
 * in performLogin, which posts a LoginPostData on an AsyncTask. On a zero result, performLogin
 * merges the server and local wishlists, stores the user id in shared preferences and shows a
 * success dialog. onCreateView must assign mView before any setup helper runs, because each helper
 * looks up its views through it. emailGoogle is set by the account picker and read by
 * requestSignInWithGoogle, which onActivityResult runs again for request code 1001 once a recovery
 * screen returns.
 */
package com.fennovik.main.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.fennovik.config.AppSetting;
import com.fennovik.main.activity.MainApp;
import com.fennovik.main.activity.SignInThanksForRegister;
import com.fennovik.main.activity.TermsConditionsActivity;
import com.fennovik.model.dataModel.AppConfigData;
import com.fennovik.model.dataModel.GeneralResultData;
import com.fennovik.model.dataModel.LoginData;
import com.fennovik.model.dataModel.RegisterData;
import com.fennovik.model.dataModel.WishlistData;
import com.fennovik.model.postModel.LoginPostData;
import com.fennovik.model.postModel.RegisterPostData;
import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.data.agent.get.RemoteDataCollector;
import com.fennovik.util.data.agent.set.DataPoster;
import com.fennovik.util.data.agent.set.ToDbSerializer;
import com.fennovik.util.helper.CheckedOnceWarning;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.thirdPartyService.GetNameInForeground;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CheckedOnceWarning through warningIfNoNet, and supplies BaseFragment with a report
 * label, a tab tag and a view-change hook that hides the keyboard.
 */
public class SignInFragment extends BaseFragment  implements CheckedOnceWarning
{
	/**
	 * Passed to GooglePlayServicesUtil.getErrorDialog in showErrorDialog as the request code for
	 * the recovery dialog.
	 */
	private static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;
    
	/**
	 * OAuth2 scope given to GoogleAuthUtil.getToken, so the token returned covers the profile
	 * scope only.
	 */
	private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";
	/**
	 * Static, so once warningIfNoNet sets it to true, it stays true for every instance in the
	 * process; nothing in this class sets it back to false.
	 */
	public static boolean noNetWarned = false;
	

    protected static final String TAG = "SignInFragment";
	
    /**
     * Account name picked in the Google account dialog; it becomes the login user id and is
     * cleared in onDestroyView.
     */
    protected String emailGoogle;
    /**
     * Index into the account choice list; the dialog's item clicks update it and the OK button
     * reads it.
     */
    private int selectedAccount;
	/**
	 * Inflated root layout; every setup helper reads views through it, so it is only valid between
	 * onCreateView and onDestroyView.
	 */
	private View mView;
	
	
	@Override
	public View  onCreateView(LayoutInflater inflater, 
	                          ViewGroup container,
	                          Bundle savedInstanceState) { 
	    
        // Must run before the set* helpers below, since each of them dereferences mView.
        mView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        
		AppConfigData appConfig = DtoProvider.getAppConfig();
		TextView descriptionText = (TextView) mView.findViewById(R.id.sign_in_description);
		// Html.fromHtml renders the markup in the configured register description instead of
		// showing the tags as text.
		descriptionText.setText(Html.fromHtml(appConfig.getPages().getRegisterData().getDescription()));
		setTermsConditions();
		setForgotPassword();
		setCloseButton();
		setRegisterButton();

		
        final	EditText signinEmailInput = (EditText) mView.findViewById(R.id.sign_in_email_input);
        final	EditText signinPasswordInput = (EditText) mView.findViewById(R.id.sign_in_password_input);
		// Both fields scroll the same ScrollView to its bottom, keeping the lower fields and
		// buttons visible above the keyboard.
		setScrollToEndWhenFocus(signinEmailInput, (ScrollView ) mView.findViewById(R.id.scrollWrapper));
		setScrollToEndWhenFocus(signinPasswordInput, (ScrollView ) mView.findViewById(R.id.scrollWrapper));
		
		View loginBtn = mView.findViewById(R.id.sign_in_sign_in);
		loginBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) { 
            	// The network check comes before validation, so an offline tap shows only the
            	// network alert and no field errors.
            	if (!CommonFunctions.isNetworkConnected(getActivity()))
                {
    				CommonFunctions.alertNetworkError(getActivity());
    			} else
                {
            		// Each check runs even after an earlier one fails, so a single tap flags every
            		// invalid field rather than only the first.
            		boolean flag = true;
                    if (!(CommonFunctions.checkValidInputTextView(signinEmailInput,"EMAIL", R.string.validate_empty_email)))
                    	flag = false;
                    if (!(CommonFunctions.checkValidInputTextView(signinPasswordInput,"TEXT", R.string.validate_empty_password)))
                    	flag = false;
                    if (flag)
                    {
                    	String userId = signinEmailInput.getText().toString() ;
                    	String password = signinPasswordInput.getText().toString();
                    	// The service label "internal" marks form login, as opposed to "google" or
                    	// "facebook"; there is no OAuth id, so an empty string is passed.
                    	final String SERVICE = "internal" ;
        				performLogin(userId, password, SERVICE, "", AppSetting.COUNTRY);
                    }
                }
            }
        });
		
		signInWithGgFb(mView) ;
		return mView;
	}  // End onCreatView 
	
	
	/**
	 * Wires the register button to validate name, email, phone and the terms toggle, then posts a
	 * RegisterPostData.
	 */
	private void setRegisterButton()
	{	
		final TextView nameInput = (TextView) mView.findViewById(R.id.name_input);
		final TextView emailInput = (TextView) mView.findViewById(R.id.email_input);
		final TextView phoneInput = (TextView) mView.findViewById(R.id.phone_input);
		final TextView termText = (TextView) mView.findViewById(R.id.sign_in_term_condition_text);
		final ToggleButton termCondBtn = (ToggleButton) mView.findViewById(R.id.sign_in_term_condition_btn);
		View registerBtn = mView.findViewById(R.id.sign_in_register);
		
		registerBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) { 
            	if (!CommonFunctions.isNetworkConnected(getActivity()))
                {
    				CommonFunctions.alertNetworkError(getActivity());
    			 } else
            	 {
            		 
        			boolean flag = true;
                    if (!(CommonFunctions.checkValidInputTextView(nameInput,"TEXT", R.string.validate_empty_full_name)))
                    	flag = false;
                    if (!(CommonFunctions.checkValidInputTextView(emailInput,"EMAIL", R.string.validate_empty_email)))
                    	flag = false;
                    if (!(CommonFunctions.checkValidInputTextView(phoneInput,"PHONE", R.string.validate_empty_mobile_no)))
                    	flag = false;
                    // An unchecked terms toggle blocks registration and turns the terms text red
                    // as the only signal.
                    if (!termCondBtn.isChecked())
                    {	
                    	flag = false;
                    	termText.setTextColor(Color.RED);
                    }
                    
                    if (flag) 
                    {
                        // The POST runs in doInBackground; the result is handled on the UI thread
                        // in onPostExecute.
                        new AsyncTask<Void, Void, RegisterData>() {
                              protected RegisterData doInBackground(Void... params){
							
                            	  String fullName = nameInput.getText().toString();
                                  String email =  emailInput.getText().toString();
                                 String mobile =  phoneInput.getText().toString(); 
								RegisterPostData rpd = new RegisterPostData(fullName, email, mobile, AppSetting.COUNTRY, "internal");
								RegisterData data = DataPoster.postRegister(rpd);
								return data;
							}
                            // Null means no usable response. Result 0 opens the thanks screen, 203
                            // shows the already-registered dialog, and any other code shows the
                            // server's error message.
                            protected void onPostExecute(RegisterData data) {
								if (data==null)
								{
									CommonFunctions.showAlertDialog(getActivity(), "", "server error");
								} else
								if (data.getResult()==0)
								{
									Log.e("","Successfull");
								    Intent intent = new Intent(getActivity(), SignInThanksForRegister.class);
								    startActivity(intent);
								}
								else
								if (data.getResult()==203) //Email already exists
								{
									String header = getActivity().getString(R.string.dialog_email_registered_header);
									String title = getActivity().getString(R.string.dialog_email_registered_content);
									CommonFunctions.showAlertDialog(getActivity(), header, title);
								}
								else
								{
									Log.e("REGISTER", data.getErrorMsg());
									CommonFunctions.alertRegisterError(getActivity(), data.getErrorMsg());
								}
                            }
                            
                        }.execute();
                    }
                } 
            }
        });
		
	}
	
	
	private void setCloseButton()
	{
		// Closing returns to the previous screen through BaseFragment.backToPrevious.
		View closeBtn = mView.findViewById(R.id.sign_in_close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) { backToPrevious(); // back to basic management
            }
        });
		
	}
	
	
	private void setForgotPassword()
	{
    	TextView forgotPassTv = (TextView )mView.findViewById(R.id.sign_in_forgot_password_link);
		// The OR keeps the existing paint flags and adds underlining, so the text looks like a
		// link.
		forgotPassTv.setPaintFlags(forgotPassTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);  // make it underline

		forgotPassTv.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	            // A new input is built for each tap; its text is read only when OK is pressed,
	            // inside doInBackground.
	            final EditText input = new EditText(getActivity());
	            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    LinearLayout.LayoutParams.MATCH_PARENT);
	            input.setLayoutParams(lp);
	            new AlertDialog.Builder(getActivity())
	            .setTitle(R.string.sign_in_forgot_password)
	            .setView(input)
	            .setMessage(R.string.sign_in_forgot_password_message)
	            .setPositiveButton("OK", new DialogInterface.OnClickListener()
	              {
	                    public void onClick(DialogInterface dialog, int which)
	                    {
	                        // Posts the typed email with the app country. Result 0 shows the
	                        // success text, null shows "server error", and any other code shows
	                        // the server's message.
	                        new AsyncTask<Void, Void, GeneralResultData>()
							{
	                        	@Override
								protected GeneralResultData doInBackground(Void... params) {
	                        		String country = AppSetting.COUNTRY ;
									return DataPoster.postForgotPassword(input.getText().toString(), country);
								}
	                        	@Override
								protected void onPostExecute(GeneralResultData data){
									if (data==null)
										CommonFunctions.showAlertDialog(getActivity(), "", "server error");
									else
									if (data.getResult()==0)
									{
										String content = getActivity().getString(R.string.dialog_forgot_password_success);
										CommonFunctions.showAlertDialog(getActivity(), "", content);
									} else
									{	Log.e("REGISTER", data.getErrorMsg());
										CommonFunctions.alertRegisterError(getActivity(), data.getErrorMsg());
									}
								} // onPostExecute()
	                        }.execute();
	                      } // onClick
	                 }) // PositiveButton
	            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
	                // Cancel only dismisses the dialog; no request is sent.
	                public void onClick(DialogInterface dialog, int which) { }
	            }).show();
	            
	          } // onClick()
	        
	      }); // View.OnClickListener
	      
		
	}
	
	
	/**
	 * Swaps the checkbox drawable with the toggle state and makes the terms phrase inside the
	 * agreement text open TermsConditionsActivity.
	 */
	private void setTermsConditions()
	{
		
		final ToggleButton termCondBtn = (ToggleButton) mView.findViewById(R.id.sign_in_term_condition_btn);
		// The starting drawable matches the unchecked state; after that, the listener sets the
		// drawable on every change.
		termCondBtn.setBackgroundResource(R.drawable.ic_cb_normal);
		termCondBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         	   if(isChecked){
                   termCondBtn.setBackgroundResource(R.drawable.ic_cb_checked);
             } else {
            	 termCondBtn.setBackgroundResource(R.drawable.ic_cb_normal);
             }
                 
       } });
		
		String agreeTermText = getString(R.string.agreeTerm);
		SpannableString ss = new SpannableString(agreeTermText);
		ClickableSpan clickableSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View textView) {
			    Intent intent = new Intent(getActivity(), TermsConditionsActivity.class);
      		    startActivity(intent);
			}
			
		};
		
		String termText = getString(R.string.termText);
		int start = agreeTermText.lastIndexOf(termText) ;
		int end = agreeTermText.length();
				
		ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView textView = (TextView) mView.findViewById(R.id.sign_in_term_condition_text);
		textView.setText(ss);
		// Without LinkMovementMethod, the TextView never sends taps to the ClickableSpan.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	
	
	/**
	 * Shared by all three login paths. password is empty for social logins, and oauthId carries
	 * the Google token or the Facebook user id.
	 */
	protected void performLogin(final String userId, final String password, 
			final String service, final String oauthId, final String country) 
	{
		
		new AsyncTask<Void, Void, LoginData>()
		{
			protected LoginData doInBackground(Void... params)
            {
             	LoginPostData lpd = new LoginPostData(userId, password, service, oauthId, country);
				LoginData data = DataPoster.postLogin(lpd);
				return data;				
			}
			
			@Override
			protected void onPostExecute(LoginData data) 
			{
				// A null from postLogin is treated as a failed request and shows the generic
				// server error.
				if (data==null)  // Network error
					CommonFunctions.showAlertDialog(getActivity(), "", getString(R.string.server_error));
                else 
                {
                	Log.i("signin", data.getResult().toString()) ;
                	// Result 0 means success, 201 means the identifier was not found, and any
                	// other code shows the server's errorMsg through alertLoginError.
                	if (data.getResult()==0) // Sign-in Successful
                	{
    			        // The wishlist merge runs on its own AsyncTask, so the success dialog can
    			        // appear and be dismissed before the merge finishes.
    			        saveWishlistToDB(userId) ;
						writeUserIdToPrefs(userId);
    					new AlertDialog.Builder( getActivity() )
    					.setTitle(R.string.dialog_sign_in_success_header)
    					.setMessage(R.string.dialog_sign_in_success_content)
    					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    						public void onClick(DialogInterface dialog, int which) {
    			                backToPrevious();  // back to basic management 
    			            }
    					})
    					.show();
    					
                	} else if(data.getResult()==201) // Unique "Sign-in" identifer not found on DB
					{
						String header = getActivity().getString(R.string.dialog_email_not_found_header);
						String title = getActivity().getString(R.string.dialog_email_not_found_content);
						CommonFunctions.showAlertDialog(getActivity(), header, title);
					}
					else
					{
						CommonFunctions.alertLoginError(getActivity(), data.getErrorMsg());
					}
                } // END if
    
				
			} // OnPostExecute
			
		}.execute();
		
	}
	
	
	/**
	 * The parameter shadows the field but receives the same inflated view from onCreateView.
	 */
	private void signInWithGgFb(View mView) {
		
		View signInGoogle = mView.findViewById(R.id.sign_in_goolgle) ;
		
			signInGoogle.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View arg0) { 
	            	if (!CommonFunctions.isNetworkConnected(getActivity())) {
	    				CommonFunctions.alertNetworkError(getActivity());
	    			} else {
	    				// Shows the account picker first; the token request starts only after an
	    				// account is confirmed.
	    				loginUsingGoggleAccount();
	                }
	            }});
			
			View signInFacebook = mView.findViewById(R.id.sign_in_facebook) ;
			signInFacebook.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) { 
                	if (!CommonFunctions.isNetworkConnected(getActivity()))
                    {
        				CommonFunctions.alertNetworkError(getActivity());
        			} else
                    {
                	   // The callback is registered with the activity's callbackManager, which is
                	   // how the Facebook SDK delivers the login result started below.
                	   LoginManager.getInstance().registerCallback(((MainApp) getActivity()).callbackManager,
                        new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult)
                        {
        					AccessToken accessToken = loginResult.getAccessToken();
        					Profile profile = Profile.getCurrentProfile();

        					// Graph "me" request; on completion, it stores the user's name and
        					// logs in with the email as user id and the Facebook id as oauthId.
        					GraphRequest request = GraphRequest.newMeRequest(accessToken, 
        		                      new GraphRequest.GraphJSONObjectCallback() {
        		                          @Override
        		                          public void onCompleted(JSONObject object, GraphResponse response){
        		                             
                                              Log.v("LoginActivity", response.toString());
        		                              // The object is null when the Graph call fails. A
        		                              // missing "email" key throws JSONException, which is
        		                              // caught, so no login is attempted in either case.
        		                              if (object!=null)
        		                              {
        			                              try {
										              String oauthId = object.getString("id");
		                                              String email = object.getString("email");
        			                              
        		                                      String userName = object.getString("name");
		  		                                      CommonFunctions.writeUserNameToPrefs(userName,getActivity());
								                       performLogin(email, "", "facebook", oauthId, AppSetting.COUNTRY);
        			                              } catch (JSONException noe) {
        			                            	  
        			                              }
        		                              }
        		                          }
        		                      }); 
        	                          // The fields parameter limits the response to id, name and
        	                          // email, the three keys read in the callback.
        	                          Bundle parameters = new Bundle(); 
        		                      parameters.putString("fields", "id,name,email");
        		                      request.setParameters(parameters);
        		                      request.executeAsync();
                        
    					}

    					@Override
    					public void onCancel() {

    					}

    					@Override
    					public void onError(FacebookException exception) {
    					}
                     });
                    
                    // login with read permission
                    LoginManager.getInstance().logInWithReadPermissions(getActivity(), 
                    		Arrays.asList("email"));
             }    // end else
          }   // end custom onClick
		});   // end onClicklistener
	}
	
	
	
	/*
	 * Special feature:
	 * You can see other EditText when SoftKey Board (Keyboard) is appeared
	 */
	
	private void setScrollToEndWhenFocus( EditText  etext,   final ScrollView sv ){
		  
		                   // Scrolls on focus gain; the click listener below covers taps on a
		                   // field that is already focused, where focus does not change.
		                   etext.setOnFocusChangeListener( new View.OnFocusChangeListener()
					       {
		                    	@Override
		                        public void onFocusChange(View v, boolean hasFocus)
		                        {
		                          if ( hasFocus )
		                          {       
		         				 // getBottom is the ScrollView's bottom edge in its parent, used
		         				 // here as a large y offset; ScrollView.scrollTo clamps it to the
		         				 // real scroll range, so the content ends up scrolled fully down.
		         				 sv.scrollTo(0, sv.getBottom());
		         	           }
		                         }
		                     });

                   etext.setOnClickListener(
                	 new View.OnClickListener()
                     {  // scroll to the bottom when the EditText is clicked
                           @Override
                           public void onClick(View v)
                           {          			 
		         				sv.scrollTo(0, sv.getBottom());
	                                    
                           } // onClick
                     });

			
	}
	
	
	/**
	 * Lists the device's Google accounts in a single-choice dialog; OK stores the chosen name and
	 * starts the token request.
	 */
	private void loginUsingGoggleAccount()
	{

		
		       String cancel = getActivity().getString(R.string.cancel);
			   String ok = getActivity().getString(R.string.ok);
			        	  
			   AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			 	
			   builder.setTitle(R.string.select_account);
			                 		         
			   final CharSequence [] choiceList = getGGAccountNames();
			   // Reset on every build, so the highlighted first item and the stored index agree
			   // even after an earlier pick.
			   selectedAccount =  0;  // first account is preselected
			   
			   builder.setSingleChoiceItems(
				         choiceList, 
				         selectedAccount , 
				         new DialogInterface.OnClickListener() {
				         
				        @Override
			            public void onClick(DialogInterface dialog, int which) {
			        	      selectedAccount = which;		                
			             }
				         
				        })
				      .setPositiveButton(ok, 
				    		                 new DialogInterface.OnClickListener() {
				        
				          @Override
				          public void onClick(DialogInterface dialog, int which) {
							  
					      // Reads the index when OK is pressed, so the last item tapped wins.
					      emailGoogle = choiceList[selectedAccount].toString();
					      requestSignInWithGoogle();
				 
				
						      }
				      })      

				    .setNegativeButton(cancel, new DialogInterface.OnClickListener()
				    {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				    	  // Canceled.
					      }
				   });
				
				 
				  AlertDialog alert = builder.create();
			      alert.show();  
				   
	}
	
	protected void requestSignInWithGoogle()
	{
	    // Request code 1001 matches the check in onActivityResult, so the token request restarts
	    // when the recovery activity returns.
	    new GetNameInForeground(getActivity(), getActivity(), emailGoogle, SCOPE,
	            1001) 
	    {
			@Override
			protected void onPostExecute(String tokken) 
			{
				// "TOKEN_ON_GOING" marks a started recovery activity; nothing happens now, and
				// onActivityResult retries. A null token means the fetch failed.
				if (tokken != "TOKEN_ON_GOING")
				{
					if (tokken == null)
						CommonFunctions.showAlertDialog(getActivity(), "", "unable to sign in with this account");
		            else 
		            {
		        	   final  String SERVICE = "google" ;
						performLogin(emailGoogle, "", SERVICE, tokken, AppSetting.COUNTRY);
						
		            } 
				}
			}

			@Override
			protected String fetchToken() throws IOException 
			{
				try 
				{
					// On success, the OAuth2 token string is returned and becomes the oauthId in
					// performLogin.
					return GoogleAuthUtil.getToken(mContext, mEmail, mScope);
				}
				catch (GooglePlayServicesAvailabilityException playEx) 
				{
					// Logged only; control falls through to return null, which onPostExecute
					// reports as unable to sign in.
					Log.e(TAG, "GooglePlayServicesAvailabilityException");
				} 
				catch (UserRecoverableAuthException userAuthEx) 
				{
					// Start the user recoverable action using the intent returned by
					// getIntent()
					Log.e(TAG, "UserRecoverableAuthException");
					// Started from the fragment, so the result comes back to this fragment's
					// onActivityResult with the same request code.
					startActivityForResult(userAuthEx.getIntent(), mRequestCode);
					return "TOKEN_ON_GOING";
				} 
				catch (GoogleAuthException fatalException) 
				{
					// Reported through onError; the method then returns null.
					onError("Unrecoverable error " + fatalException.getMessage(),fatalException);
				}
				return null;
			}
		}.execute();
		

		
	}

	
	
	/**
	 * Collects the names of all "com.google" accounts in AccountManager order. An empty array
	 * gives an empty choice list.
	 */
	private String[] getGGAccountNames()
	{
		AccountManager accountManager = AccountManager.get( getActivity());
		Account[] accounts = accountManager.getAccountsByType("com.google");
		String[] names = new String[accounts.length];
		for (int i = 0; i < names.length; i++)
			names[i] = accounts[i].name;
		
		return names;    
	}
	
	

	/**
	 * runOnUiThread lets callers on any thread show the Play services error dialog for the given
	 * status code.
	 */
	public void showErrorDialog(final int code)
	{
		getActivity().runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				Dialog d = GooglePlayServicesUtil.getErrorDialog(code, getActivity(),REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
				d.show();
			}
		});
	}

	
	
   @Override
   public void onStart() {
	   super.onStart();
   }

  @Override
  public void onStop() {
      super.onStop();
  }
  
  
  /**
   * Only request code 1001 is handled, and it retries the token request whatever resultCode the
   * recovery screen returned.
   */
  @Override
  public void onActivityResult(int requestCode, 
		                       int resultCode, 
		                       Intent data) {
	  
      super.onActivityResult(requestCode, resultCode, data);
		  if (requestCode == 1001){
		        requestSignInWithGoogle();
	      }
	  
	  
  }
  
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
  }
	
/**
 * Screen label this fragment gives to BaseFragment.
 */
@Override
protected String getReportScreen() {
	return "Sign In";
}


/**
 * Tab tag this fragment gives to BaseFragment.
 */
@Override
public String getAssociatedTabTag() {
	return "Hidden";
}

/**
 * When the view changes while an EditText holds focus, the keyboard is hidden so it does not stay
 * open over the next screen.
 */
@Override
public void onChangeView() {
	super.onChangeView();
	View currentFocus = getActivity().getCurrentFocus();
	if (currentFocus != null && currentFocus instanceof EditText){
		CommonFunctions.hideKeyboard(getActivity(),(EditText) currentFocus);
	}
}

/**
 * Shows the no-internet dialog at most once per process, because the static flag is set before the
 * dialog is shown.
 */
@Override
public void warningIfNoNet() {
	if ( !noNetWarned && !CommonFunctions.isNetworkConnected(getActivity())){
		noNetWarned = true;
		CommonFunctions.showAlertDialog(getActivity(), getString(R.string.need_internet_try_again_header), getString(R.string.need_internet_try_again));
	}
}
//end warningIfNoNet method


	 @Override
	 public void onDestroyView() {
	 	// Drops the view and the picked account after the view is destroyed; the setup helpers
	 	// rely on mView again only after a new onCreateView.
	 	mView= null;
	 	emailGoogle= null;
	 	
	 	super.onDestroyView();
	 }
	 

	 /**
	  * Fetches the server wishlist, saves it locally, then posts back a comma-joined list of
	  * server ids followed by local ids.
	  */
	 private void saveWishlistToDB(final String userId) 
	 	{	
	 		// Read Wishlist from Server and Save it to local DB
			 new AsyncTask<Void, Void, List<WishlistData>>(){
				protected List<WishlistData> doInBackground(Void... params) 
				{
					List<WishlistData> data = RemoteDataCollector.getWishList(userId);
					
					return data;
				}
				
				protected void onPostExecute(List<WishlistData> data) 
				{
					// Without the server's list there is nothing to merge, and posting the local one
					// alone would replace it.
					if (data == null)
						return;
					// Joins the server ids with ", ". For example, server ids 5 and 7 with local
					// id 9 give "5, 7, 9". Ids found in both lists are not removed, so they appear
					// twice.
					StringBuilder wishlist = new StringBuilder() ;
					for (Iterator<WishlistData> iter = data.iterator(); iter.hasNext(); ) {
						    wishlist.append(iter.next().getId() ) ;
						    wishlist.append( iter.hasNext() ? ", " : "" ) ; 
						}
					// Get local DB and attached to list above
					List<ProductListItem> dbWishlist =  DtoProvider.getWishlistProducts() ;
					// Adds the separator between the two groups only when the local list has
					// items.
					if( dbWishlist != null && dbWishlist.size() > 0 ){
						wishlist.append(", ") ;
					}
					for (Iterator<ProductListItem> iter = dbWishlist.iterator(); iter.hasNext(); ) {
					    wishlist.append(iter.next().getId() ) ;
					    wishlist.append( iter.hasNext() ? ", " : "" ) ; 	// join all items by a comma between them
					}
				
					// Only the server list is saved to the local DB; the merged string goes to the
					// server alone.
					ToDbSerializer.saveToDb(WishlistData.class, data);
					
					// Send WhishList to server
					new AsyncTask<Void, Void, Void>(){
						protected Void doInBackground(Void... params) 
						{
							 String country = AppSetting.COUNTRY ;
							 DataPoster.setWishlist(userId, wishlist.toString(), country);
							return null;
						}	
					}.execute();
					
				}
			}.execute();			 		
	 	} // end saveWishlistToDB(String userId)
	 
	 
	 /**
	  * Stores the logged-in id under "PREF_USER_LOGIN" in the private "AppSharedPrefs" file;
	  * commit writes synchronously.
	  */
	 private void writeUserIdToPrefs(String userId) {
		// Save user id to prefs
         SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = sharedPreferences.edit();
         editor.putString("PREF_USER_LOGIN", userId);
         editor.commit();
	 }
	 
	 
}
