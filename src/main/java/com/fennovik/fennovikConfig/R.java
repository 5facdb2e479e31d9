package com.fennovik.fennovikConfig;

public final class R {

	/**
	 * Description string_id
	 * 
	 * @attr ref com.fennovik.fennovikConfig.R.string#Recipe
	 * @attr ref com.fennovik.fennovikConfig.R.string#action_settings
	 * @attr ref com.fennovik.fennovikConfig.R.string#add_contact
	 * @attr ref com.fennovik.fennovikConfig.R.string#agreeTerm
	 * @attr ref com.fennovik.fennovikConfig.R.string#alert
	 * @attr ref com.fennovik.fennovikConfig.R.string#app_id
	 * @attr ref com.fennovik.fennovikConfig.R.string#app_name
	 * @attr ref com.fennovik.fennovikConfig.R.string#back
	 * @attr ref com.fennovik.fennovikConfig.R.string#book_party_desired_date
	 * @attr ref com.fennovik.fennovikConfig.R.string#book_party_thank_content
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_add_to_calendar
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_add_to_wishlist
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_check_all
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_delete
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_download
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_find_business_centre
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_find_out_more
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_full_page_view
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_get_directions
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_remove_from_wishlist
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_search
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_search_nearby
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_share
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_thumbnail_view
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_view_all
	 * @attr ref com.fennovik.fennovikConfig.R.string#btn_view_brochure
	 * @attr ref com.fennovik.fennovikConfig.R.string#business_centre
	 * @attr ref com.fennovik.fennovikConfig.R.string#button
	 * @attr ref com.fennovik.fennovikConfig.R.string#cancel
	 * @attr ref com.fennovik.fennovikConfig.R.string#companyPdf
	 * @attr ref com.fennovik.fennovikConfig.R.string#contact_us_tab_label
	 * @attr ref com.fennovik.fennovikConfig.R.string#contact_us_topic
	 * @attr ref com.fennovik.fennovikConfig.R.string#countryCode
	 * @attr ref com.fennovik.fennovikConfig.R.string#date_of_birth
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_book_party_date_not_valid_content
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_conection_error_header
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_connection_error_content
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_email_not_found_content
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_email_not_found_header
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_email_registered_content
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_email_registered_header
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_forgot_password_success
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_improve_location_message
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_improve_location_title
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_making_a_call_message
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_sign_in_success_content
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_sign_in_success_header
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_update_required_content
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_update_required_header
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_wishlist_delete_confirm_content
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_wishlist_delete_confirm_header
	 * @attr ref com.fennovik.fennovikConfig.R.string#dialog_wishlist_message_empty_seleted_items
	 * @attr ref com.fennovik.fennovikConfig.R.string#done
	 * @attr ref com.fennovik.fennovikConfig.R.string#email
	 * @attr ref com.fennovik.fennovikConfig.R.string#emailPdf
	 * @attr ref com.fennovik.fennovikConfig.R.string#emailWillSent
	 * @attr ref com.fennovik.fennovikConfig.R.string#email_address
	 * @attr ref com.fennovik.fennovikConfig.R.string#email_not_available
	 * @attr ref com.fennovik.fennovikConfig.R.string#email_to_send
	 * @attr ref com.fennovik.fennovikConfig.R.string#event_added_to_calendar_
	 * @attr ref com.fennovik.fennovikConfig.R.string#fax
	 * @attr ref com.fennovik.fennovikConfig.R.string#full_name
	 * @attr ref com.fennovik.fennovikConfig.R.string#ga_trackingId
	 * @attr ref com.fennovik.fennovikConfig.R.string#google_api_key
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_about_us
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_book_party
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_categories
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_contact_us
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_events
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_opportunity
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_opportunity_url
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_recipes
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_send_wishlist
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_terms_conditions
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_fennovik_branch
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_wishlist
	 * @attr ref com.fennovik.fennovikConfig.R.string#header_youtube
	 * @attr ref com.fennovik.fennovikConfig.R.string#hidden_tab_label
	 * @attr ref com.fennovik.fennovikConfig.R.string#home_tab_label
	 * @attr ref com.fennovik.fennovikConfig.R.string#id_no_
	 * @attr ref com.fennovik.fennovikConfig.R.string#infoKeptConfidential
	 * @attr ref com.fennovik.fennovikConfig.R.string#ingredients
	 * @attr ref com.fennovik.fennovikConfig.R.string#input_hint_your_contact_no
	 * @attr ref com.fennovik.fennovikConfig.R.string#input_hint_your_email
	 * @attr ref com.fennovik.fennovikConfig.R.string#input_hint_your_name
	 * @attr ref com.fennovik.fennovikConfig.R.string#isSaleConsultant
	 * @attr ref com.fennovik.fennovikConfig.R.string#keyPdf
	 * @attr ref com.fennovik.fennovikConfig.R.string#mandatory_fields
	 * @attr ref com.fennovik.fennovikConfig.R.string#message
	 * @attr ref com.fennovik.fennovikConfig.R.string#mobile_no_
	 * @attr ref com.fennovik.fennovikConfig.R.string#need_internet_try_again
	 * @attr ref com.fennovik.fennovikConfig.R.string#need_internet_try_again_header
	 * @attr ref com.fennovik.fennovikConfig.R.string#no_application_available_to_view_pdf
	 * @attr ref com.fennovik.fennovikConfig.R.string#no_pdf_app
	 * @attr ref com.fennovik.fennovikConfig.R.string#ok
	 * @attr ref com.fennovik.fennovikConfig.R.string#opportunity_contact_details
	 * @attr ref com.fennovik.fennovikConfig.R.string#opportunity_tab_label
	 * @attr ref com.fennovik.fennovikConfig.R.string#product_details_capacity
	 * @attr ref com.fennovik.fennovikConfig.R.string#product_details_dimensions
	 * @attr ref com.fennovik.fennovikConfig.R.string#product_details_now
	 * @attr ref com.fennovik.fennovikConfig.R.string#product_details_offer_until
	 * @attr ref com.fennovik.fennovikConfig.R.string#product_details_retail
	 * @attr ref com.fennovik.fennovikConfig.R.string#product_details_show_less
	 * @attr ref com.fennovik.fennovikConfig.R.string#product_details_show_more
	 * @attr ref com.fennovik.fennovikConfig.R.string#products_tab_label
	 * @attr ref com.fennovik.fennovikConfig.R.string#readyToStartTupperExp
	 * @attr ref com.fennovik.fennovikConfig.R.string#register
	 * @attr ref com.fennovik.fennovikConfig.R.string#related_products
	 * @attr ref com.fennovik.fennovikConfig.R.string#related_recipes
	 * @attr ref com.fennovik.fennovikConfig.R.string#search_hint
	 * @attr ref com.fennovik.fennovikConfig.R.string#select_a_topic
	 * @attr ref com.fennovik.fennovikConfig.R.string#select_account
	 * @attr ref com.fennovik.fennovikConfig.R.string#select_date
	 * @attr ref com.fennovik.fennovikConfig.R.string#select_topic
	 * @attr ref com.fennovik.fennovikConfig.R.string#send
	 * @attr ref com.fennovik.fennovikConfig.R.string#sendwishlist_cc_me
	 * @attr ref com.fennovik.fennovikConfig.R.string#server_error
	 * @attr ref com.fennovik.fennovikConfig.R.string#share_product_email_attach_image
	 * @attr ref com.fennovik.fennovikConfig.R.string#share_product_email_discover_more
	 * @attr ref com.fennovik.fennovikConfig.R.string#share_product_email_subject
	 * @attr ref com.fennovik.fennovikConfig.R.string#share_product_facebook_content_text
	 * @attr ref com.fennovik.fennovikConfig.R.string#share_product_twitter_content_text
	 * @attr ref com.fennovik.fennovikConfig.R.string#share_recipe_email_attach_image
	 * @attr ref com.fennovik.fennovikConfig.R.string#share_recipe_email_discover_more
	 * @attr ref com.fennovik.fennovikConfig.R.string#share_recipe_email_subject
	 * @attr ref com.fennovik.fennovikConfig.R.string#share_recipe_facebook_content_text
	 * @attr ref com.fennovik.fennovikConfig.R.string#share_recipe_twitter_content_text
	 * @attr ref com.fennovik.fennovikConfig.R.string#share_via_text
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in_forgot_password
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in_forgot_password_message
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in_input_hint_email
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in_input_hint_full_name
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in_input_hint_mobile_no
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in_input_hint_password
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in_slogan1
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in_slogan2
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in_term_condition
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in_with_facebook
	 * @attr ref com.fennovik.fennovikConfig.R.string#sign_in_with_google
	 * @attr ref com.fennovik.fennovikConfig.R.string#steps
	 * @attr ref com.fennovik.fennovikConfig.R.string#submit
	 * @attr ref com.fennovik.fennovikConfig.R.string#tel
	 * @attr ref com.fennovik.fennovikConfig.R.string#tel_text
	 * @attr ref com.fennovik.fennovikConfig.R.string#termText
	 * @attr ref com.fennovik.fennovikConfig.R.string#thank_you_
	 * @attr ref com.fennovik.fennovikConfig.R.string#thank_you_for_registering_
	 * @attr ref com.fennovik.fennovikConfig.R.string#thank_you_for_your_interest
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_brochure_thumbnail
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_brochure_viewer
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_main
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_main_app
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_main_menu
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_play_video
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_search_nearby_result
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_sign_in_thanks_for_register
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_terms_conditions
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_touch_imageview
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_welcome_promo
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_welcome_promo_thanks
	 * @attr ref com.fennovik.fennovikConfig.R.string#title_activity_youtube_video_view
	 * @attr ref com.fennovik.fennovikConfig.R.string#topic_not_selected
	 * @attr ref com.fennovik.fennovikConfig.R.string#type_your_message_here
	 * @attr ref com.fennovik.fennovikConfig.R.string#validate_empty_add_contact
	 * @attr ref com.fennovik.fennovikConfig.R.string#validate_empty_date_book_party
	 * @attr ref com.fennovik.fennovikConfig.R.string#validate_empty_dob
	 * @attr ref com.fennovik.fennovikConfig.R.string#validate_empty_email
	 * @attr ref com.fennovik.fennovikConfig.R.string#validate_empty_full_name
	 * @attr ref com.fennovik.fennovikConfig.R.string#validate_empty_id_no
	 * @attr ref com.fennovik.fennovikConfig.R.string#validate_empty_mobile_no
	 * @attr ref com.fennovik.fennovikConfig.R.string#validate_empty_password
	 * @attr ref com.fennovik.fennovikConfig.R.string#validate_empty_topic
	 * @attr ref com.fennovik.fennovikConfig.R.string#validate_invalid_email
	 * @attr ref com.fennovik.fennovikConfig.R.string#video
	 * @attr ref com.fennovik.fennovikConfig.R.string#videos
	 * @attr ref com.fennovik.fennovikConfig.R.string#we_have_received_your_message_and_will_be_in_touch_with_you_soon
	 * @attr ref com.fennovik.fennovikConfig.R.string#we_will_be_in_touch_with_you_soon
	 * @attr ref com.fennovik.fennovikConfig.R.string#whats_new_tab_label
	 * @attr ref com.fennovik.fennovikConfig.R.string#wishlist_sign_in_requirement
	 * @attr ref com.fennovik.fennovikConfig.R.string#wishlistsent_notification
	 * @attr ref com.fennovik.fennovikConfig.R.string#yes
	 * @attr ref com.fennovik.fennovikConfig.R.string#you_may_also_like
	 */
	public static final class string {
		public static final int Recipe = 0x7f07007d;
		public static final int action_settings = 0x7f07008a;
		public static final int add_contact = 0x7f07008b;
		public static final int agreeTerm = 0x7f07008c;
		public static final int alert = 0x7f07008d;
		public static final int app_id = 0x7f07008e;
		public static final int app_name = 0x7f07008f;
		public static final int back = 0x7f070090;
		public static final int book_party_desired_date = 0x7f070091;
		public static final int book_party_thank_content = 0x7f070092;
		public static final int btn_add_to_calendar = 0x7f070093;
		public static final int btn_add_to_wishlist = 0x7f070094;
		public static final int btn_check_all = 0x7f070095;
		public static final int btn_delete = 0x7f070096;
		public static final int btn_download = 0x7f070097;
		public static final int btn_find_business_centre = 0x7f070098;
		public static final int btn_find_out_more = 0x7f070099;
		public static final int btn_full_page_view = 0x7f07009a;
		public static final int btn_get_directions = 0x7f07009b;
		public static final int btn_remove_from_wishlist = 0x7f07009c;
		public static final int btn_search = 0x7f07009d;
		public static final int btn_search_nearby = 0x7f07009e;
		public static final int btn_share = 0x7f07009f;
		public static final int btn_thumbnail_view = 0x7f0700a0;
		public static final int btn_view_all = 0x7f0700a1;
		public static final int btn_view_brochure = 0x7f0700a2;
		public static final int business_centre = 0x7f0700a3;
		public static final int button = 0x7f0700a4;
		public static final int cancel = 0x7f0700a5;
		public static final int companyPdf = 0x7f0700b0;
		public static final int contact_us_tab_label = 0x7f0700b1;
		public static final int contact_us_topic = 0x7f0700b2;
		public static final int countryCode = 0x7f0700b3;
		public static final int date_of_birth = 0x7f0700b4;
		public static final int dialog_book_party_date_not_valid_content = 0x7f0700b6;
		public static final int dialog_conection_error_header = 0x7f0700b7;
		public static final int dialog_connection_error_content = 0x7f0700b8;
		public static final int dialog_email_not_found_content = 0x7f0700b9;
		public static final int dialog_email_not_found_header = 0x7f0700ba;
		public static final int dialog_email_registered_content = 0x7f0700bb;
		public static final int dialog_email_registered_header = 0x7f0700bc;
		public static final int dialog_forgot_password_success = 0x7f0700bd;
		public static final int dialog_improve_location_message = 0x7f0700be;
		public static final int dialog_improve_location_title = 0x7f0700bf;
		public static final int dialog_making_a_call_message = 0x7f0700c0;
		public static final int dialog_sign_in_success_content = 0x7f0700c1;
		public static final int dialog_sign_in_success_header = 0x7f0700c2;
		public static final int dialog_update_required_content = 0x7f0700c3;
		public static final int dialog_update_required_header = 0x7f0700c4;
		public static final int dialog_wishlist_delete_confirm_content = 0x7f0700c5;
		public static final int dialog_wishlist_delete_confirm_header = 0x7f0700c6;
		public static final int dialog_wishlist_message_empty_seleted_items = 0x7f0700c7;
		public static final int done = 0x7f0700c8;
		public static final int email = 0x7f0700c9;
		public static final int emailPdf = 0x7f0700ca;
		public static final int emailWillSent = 0x7f0700cb;
		public static final int email_address = 0x7f0700cc;
		public static final int email_not_available = 0x7f0700cd;
		public static final int email_to_send = 0x7f0700ce;
		public static final int event_added_to_calendar_ = 0x7f0700cf;
		public static final int fax = 0x7f0700d0;
		public static final int full_name = 0x7f0700d2;
		public static final int ga_trackingId = 0x7f0700d3;
		public static final int google_api_key = 0x7f0700d5;
		public static final int header_about_us = 0x7f0700d9;
		public static final int header_book_party = 0x7f0700da;
		public static final int header_categories = 0x7f0700db;
		public static final int header_contact_us = 0x7f0700dc;
		public static final int header_events = 0x7f0700dd;
		public static final int header_opportunity = 0x7f0700de;
		public static final int header_opportunity_url = 0x7f0700df;
		public static final int header_recipes = 0x7f0700e0;
		public static final int header_send_wishlist = 0x7f0700e1;
		public static final int header_terms_conditions = 0x7f0700e2;
		public static final int header_fennovik_branch = 0x7f0700e3;
		public static final int header_wishlist = 0x7f0700e4;
		public static final int header_youtube = 0x7f0700e5;
		public static final int hidden_tab_label = 0x7f0700e6;
		public static final int home_tab_label = 0x7f0700e7;
		public static final int id_no_ = 0x7f0700ea;
		public static final int infoKeptConfidential = 0x7f0700eb;
		public static final int ingredients = 0x7f0700ec;
		public static final int input_hint_your_contact_no = 0x7f0700ed;
		public static final int input_hint_your_email = 0x7f0700ee;
		public static final int input_hint_your_name = 0x7f0700ef;
		public static final int isSaleConsultant = 0x7f0700f0;
		public static final int keyPdf = 0x7f0700f1;
		public static final int mandatory_fields = 0x7f0700f2;
		public static final int message = 0x7f0700f3;
		public static final int mobile_no_ = 0x7f0700f4;
		public static final int need_internet_try_again = 0x7f0700f5;
		
		public static final int need_internet_try_again_header = 0x7f0700f6;
		public static final int no_application_available_to_view_pdf = 0x7f0700f7;
		public static final int no_pdf_app = 0x7f0700f8;
		public static final int ok = 0x7f0700f9;
		public static final int opportunity_contact_details = 0x7f0700fa;
		public static final int opportunity_tab_label = 0x7f0700fb;
		public static final int product_details_capacity = 0x7f0700fc;
		public static final int product_details_dimensions = 0x7f0700fd;
		public static final int product_details_now = 0x7f0700fe;
		public static final int product_details_offer_until = 0x7f0700ff;
		public static final int product_details_retail = 0x7f070100;
		public static final int product_details_show_less = 0x7f070101;
		public static final int product_details_show_more = 0x7f070102;
		public static final int products_tab_label = 0x7f070103;
		public static final int readyToStartTupperExp = 0x7f070104;
		public static final int register = 0x7f070105;
		public static final int related_products = 0x7f070106;
		public static final int related_recipes = 0x7f070107;
		public static final int search_hint = 0x7f070113;
		public static final int select_a_topic = 0x7f070114;
		public static final int select_account = 0x7f070115;
		public static final int select_date = 0x7f070116;
		public static final int select_topic = 0x7f070117;
		public static final int send = 0x7f070118;
		public static final int sendwishlist_cc_me = 0x7f070119;
		public static final int server_error = 0x7f07011a;
		public static final int share_product_email_attach_image = 0x7f07011b;
		public static final int share_product_email_discover_more = 0x7f07011c;
		public static final int share_product_email_subject = 0x7f07011d;
		public static final int share_product_facebook_content_text = 0x7f07011e;
		public static final int share_product_twitter_content_text = 0x7f07011f;
		public static final int share_recipe_email_attach_image = 0x7f070120;
		public static final int share_recipe_email_discover_more = 0x7f070121;
		public static final int share_recipe_email_subject = 0x7f070122;
		public static final int share_recipe_facebook_content_text = 0x7f070123;
		public static final int share_recipe_twitter_content_text = 0x7f070124;
		public static final int share_via_text = 0x7f070125;
		public static final int sign_in = 0x7f070126;
		public static final int sign_in_forgot_password = 0x7f070127;
		public static final int sign_in_forgot_password_message = 0x7f070128;
		public static final int sign_in_input_hint_email = 0x7f070129;
		public static final int sign_in_input_hint_full_name = 0x7f07012a;
		public static final int sign_in_input_hint_mobile_no = 0x7f07012b;
		public static final int sign_in_input_hint_password = 0x7f07012c;
		public static final int sign_in_slogan1 = 0x7f07012d;
		public static final int sign_in_slogan2 = 0x7f07012e;
		public static final int sign_in_term_condition = 0x7f07012f;
		public static final int sign_in_with_facebook = 0x7f070130;
		public static final int sign_in_with_google = 0x7f070131;
		public static final int steps = 0x7f070132;
		public static final int submit = 0x7f070133;
		public static final int tel = 0x7f070137;
		public static final int tel_text = 0x7f070138;
		public static final int termText = 0x7f070139;
		public static final int thank_you_ = 0x7f07013a;
		public static final int thank_you_for_registering_ = 0x7f07013b;
		public static final int thank_you_for_your_interest = 0x7f07013c;
		public static final int title_activity_brochure_thumbnail = 0x7f07013d;
		public static final int title_activity_brochure_viewer = 0x7f07013e;
		public static final int title_activity_main = 0x7f07013f;
		public static final int title_activity_main_app = 0x7f070140;
		public static final int title_activity_main_menu = 0x7f070141;
		public static final int title_activity_play_video = 0x7f070142;
		public static final int title_activity_search_nearby_result = 0x7f070143;
		public static final int title_activity_sign_in_thanks_for_register = 0x7f070144;
		public static final int title_activity_terms_conditions = 0x7f070145;
		public static final int title_activity_touch_imageview = 0x7f070146;
		public static final int title_activity_welcome_promo = 0x7f070147;
		public static final int title_activity_welcome_promo_thanks = 0x7f070148;
		public static final int title_activity_youtube_video_view = 0x7f070149;
		public static final int topic_not_selected = 0x7f07014a;
		public static final int type_your_message_here = 0x7f07014b;
		public static final int validate_empty_add_contact = 0x7f07014c;
		public static final int validate_empty_date_book_party = 0x7f07014d;
		public static final int validate_empty_dob = 0x7f07014e;
		public static final int validate_empty_email = 0x7f07014f;
		public static final int validate_empty_full_name = 0x7f070150;
		public static final int validate_empty_id_no = 0x7f070151;
		public static final int validate_empty_mobile_no = 0x7f070152;
		public static final int validate_empty_password = 0x7f070153;
		public static final int validate_empty_topic = 0x7f070154;
		public static final int validate_invalid_email = 0x7f070155;
		public static final int video = 0x7f070156;
		public static final int videos = 0x7f070157;
		public static final int we_have_received_your_message_and_will_be_in_touch_with_you_soon = 0x7f070158;
		public static final int we_will_be_in_touch_with_you_soon = 0x7f070159;
		public static final int whats_new_tab_label = 0x7f07015a;
		public static final int wishlist_sign_in_requirement = 0x7f07015b;
		public static final int wishlistsent_notification = 0x7f07015c;
		public static final int yes = 0x7f07015d;
		public static final int you_may_also_like = 0x7f07015e;
	}

	/**
	 * Description drawable_id
	 * 
	 * @attr ref com.fennovik.fennovikConfig.R.drawable#home_bg
	 * @attr ref com.fennovik.fennovikConfig.R.drawable#home_top_bar
	 */
	public static final class drawable {
		public static final int home_bg = 0x7f0200c3;
		public static final int home_top_bar = 0x7f0200c4;
	}

	/**
	 * Description array_id
	 * 
	 * @attr ref com.fennovik.fennovikConfig.R.array#mmi
	 */
	public static final class array {
		public static final int mmi = 0x7f0c0002;
	}

}
