/*
 * The main screen after login hosts a navigation drawer, a toolbar with badge action views and a
 * bottom bar, and each of these either swaps fragments in frame_container or starts another
 * activity. onCreate asks for notification permission, subscribes to messaging topics and builds
 * the drawer and header. It then loads the home fragment and starts three asynchronous network
 * calls: the version check, the token upload and the settings fetch. The public static badge
 * TextViews are assigned in onCreateOptionsMenu and refreshed in onResume and by a local broadcast
 * receiver that is registered only between onResume and onPause. Util.isBetActive decides which
 * drawer and toolbar items are visible, and the change-PIN and change-password screens report back
 * through request codes.
 */
package com.fenvera.games.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.fenvera.games.R;
import com.fenvera.games.Utils.DatabaseHandler;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.fragments.FragBidHistoryType;
import com.fenvera.games.fragments.FragHistory;
import com.fenvera.games.fragments.FragNotifications;
import com.fenvera.games.fragments.FragWallet;
import com.fenvera.games.fragments.FragWinners;
import com.fenvera.games.fragments.FragmenHome;
import com.fenvera.games.models.Result;
import com.fenvera.games.models.User;
import com.fenvera.games.models.response.ResGetAppVersion;
import com.fenvera.games.models.response.ResGetSettings;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own drawer item listener, so every drawer tap arrives in
 * onNavigationItemSelected below.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These request codes go to startActivityForResult and are matched in onActivityResult; the
     * two values must differ so the two results can be told apart.
     */
    private int REQUEST_CODE_CHANGE_PIN =1 ;
    private int REQUEST_CODE_CHANGE_PASSWORD =2;
    /**
     * Public static, so it is reachable without an activity instance; it stays null until
     * onCreateOptionsMenu assigns it, which is why onResume checks it before use.
     */
    public static TextView textpoints;
    /**
     * Unseen-notification badge, assigned only in onCreateOptionsMenu and redrawn through
     * Util.setupBadge from onResume and from the broadcast receiver.
     */
    public static TextView tvNotifications;
    /**
     * Chat badge, looked up by the same cart_badge id inside the chat item's own action view.
     */
    public static TextView tvChatMsgs;
    /**
     * Kept so that setOptionsMenu can toggle toolbar items later; it is null until
     * onCreateOptionsMenu runs, and setOptionsMenu does nothing while it is null.
     */
    Menu userMenu;
    /**
     * Inflated once in onCreate and read again on every onResume to show the user's name and
     * photo.
     */
    View header;
    /**
     * The last unseen count read from DatabaseHandler; every badge refresh overwrites it.
     */
    int unseenCounts=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The empty title leaves the toolbar text blank.
        setTitle("");
        // Request notification permission on Android 13+ (API 33+)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older releases skip
            // the request; the request is asynchronous and onCreate carries on without waiting for
            // the answer.
            if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 1001);
            }
        }
        // Subscribe to normal topic
        FirebaseMessaging.getInstance().subscribeToTopic("allUsers");

        // Subscribe to admin topic ONLY if logged-in phone number matches
        String mobile = "";
        // mobile starts as an empty string so the contains checks below still work when no user is
        // stored; getLoginUser is called once for the null test and again for the value.
        if (Util.getLoginUser(MainActivity.this)!=null){
            mobile =  Util.getLoginUser(MainActivity.this).getMobile();
        }
        // Only a login whose number contains one of the two fixed digit strings joins
        // admin_alerts, while every user joins allUsers just above.
        if (mobile.contains("5550100001") || mobile.contains("5550100002")) {
            FirebaseMessaging.getInstance().subscribeToTopic("admin_alerts");
            Log.d("FCM", "Subscribed to admin_alerts");
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer, and syncState sets the
        // icon to match whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        LayoutInflater myinflater = LayoutInflater.from(MainActivity.this);
        // The header is inflated here and added by hand, and the reference is kept in the header
        // field so onResume can fill in the user's name and image.
        header = myinflater.inflate(R.layout.nav_header_main, null);
        navigationView.addHeaderView(header);

        /*Set current App version*/
        TextView tvCurrentVersion=navigationView.findViewById(R.id.tvCurrentVersion);
        // The label is found through the navigation view and set to fixed text, so it does not
        // follow the installed version code that checkForUpdate reads.
        tvCurrentVersion.setText("Ver 2.0");

        // Home is loaded without a back stack entry, so there is no earlier fragment for Back to
        // return to.
        loadFragment(new FragmenHome());
        // checkForUpdate, the token fetch and getSettings all run asynchronously, and their
        // callbacks can arrive in any order after onCreate returns.
        checkForUpdate();
            /*Save a fcm token first if exist*/
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // The token is saved locally first and then sent to the server;
                        // updateToken writes it into the stored user only if the server reports
                        // success.
                        if (task.isSuccessful() && task.getResult() != null) {
                            String token = task.getResult();
                            Log.d("FCM_TOKEN", "Token: " + token);
                            Util.saveFirebaseToken(MainActivity.this,token);
                            updateToken(token);
                        }
                    }
                });
        // userMenu is null unless the options menu already exists, and in that case this call does
        // nothing; onCreateOptionsMenu calls setOptionsMenu again once the menu is built.
        setOptionsMenu();
        // The drawer items are shown or hidden only here, from Util.isBetActive, and are not
        // checked again in onResume.
        setUserMenu();
        setupBottomNavigation();
        getSettings();
    }

    /**
     * Wires the five bottom-bar views: three of them replace the fragment without a back stack
     * entry, and the other two open an activity or WhatsApp.
     */
    private void setupBottomNavigation() {
        View navMyBids = findViewById(R.id.menu_my_bids);
        View navPassbook = findViewById(R.id.menu_passbook);
        View navHome = findViewById(R.id.menu_home);
        View navFunds = findViewById(R.id.menu_funds);
        View navSupport = findViewById(R.id.menu_support);

        navMyBids.setOnClickListener(v -> {
            loadFragment(new FragHistory());
        });

        navPassbook.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, TransactionsActivity.class));
        });

        navHome.setOnClickListener(v -> {
            loadFragment(new FragmenHome());
        });

        navFunds.setOnClickListener(v -> {
            loadFragment(new FragWallet());
        });

        // The number comes from the settings cached by getSettings; when nothing is cached yet,
        // the tap does nothing.
        navSupport.setOnClickListener(v -> {
            ResGetSettings settings = Util.getAppSettings(MainActivity.this);
            if (settings != null) {
                String whatsappNumber = settings.getWhatsapp_number();
                Util.chatWithWhatsApp(MainActivity.this, whatsappNumber);
            }
        });
    }

    //Loads new fragment
    public void loadFragment(Fragment fragment) {
        // Replaces whatever is in frame_container and adds nothing to the back stack, so Back does
        // not return to the replaced fragment.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container,fragment);
        fragmentTransaction.commit();
    }

    //Loads new fragment and adds it to the back stack
    private void loadFragmentWithBackStack(Fragment fragment) {
        // Does the same replace but records it on the back stack under one shared tag, so Back
        // restores the previous fragment; addToBackStack has to come before commit.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack( "tag" );
        fragmentTransaction.replace(R.id.frame_container,fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("test1", "requestCode " + requestCode + "----" + resultCode + "-----" + data);
        //Result of change mpin activity
        if (requestCode==REQUEST_CODE_CHANGE_PIN && resultCode == Activity.RESULT_OK) {
            // The extra is read only for RESULT_OK from the matching request code, and the success
            // dialog shows only when the value equals SUCCESS.
            String result=data.getStringExtra( "result" );
            Log.d( "result", "result : "+result );
            if (result.equals( "SUCCESS" )) {
                showSuccessDialog( "PIN changed Successfully!" );
            }
        }

        //Result of change password activity
        if (requestCode==REQUEST_CODE_CHANGE_PASSWORD && resultCode == Activity.RESULT_OK) {
            String result=data.getStringExtra( "result" );
            Log.d( "result", "result : "+result );
            if (result.equals( "SUCCESS" )) {
                showSuccessDialog( "Password changed Successfully!" );
            }
        }
    }

    /**
     * Handles the local "Notification" broadcast only while it is registered between onResume and
     * onPause; each broadcast re-reads the unseen count from the database and redraws the badge.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refresh the unseen notifications badge
            DatabaseHandler db = new DatabaseHandler( MainActivity.this );
            unseenCounts=db.getUnseenCount();
            Util.setupBadge( tvNotifications, unseenCounts );
            Log.d( "receiver", "unseenCounts : " + unseenCounts );
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Broadcasts sent while the screen is paused are missed, so the unseen count is read
        // directly from the database just below to catch up.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("Notification"));

        DatabaseHandler db=new DatabaseHandler(this);
        unseenCounts=db.getUnseenCount();
        Util.setupBadge(tvNotifications, unseenCounts);
        // textpoints stays null until the options menu has been created, so the check avoids using
        // it too early; the balance comes from the stored login user.
        if (textpoints!=null){
            textpoints.setText(Util.getLoginUser( MainActivity.this ).getBalance());
        }

        /*Start Nav header user updation*/
        User user=Util.getLoginUser(MainActivity.this);
        // The name and photo are refreshed on every resume, so changes to the stored user show up
        // when the screen comes back.
        if (user!=null){
            TextView tvUserName=header.findViewById(R.id.textView1);
            tvUserName.setText("Hi "+user.getName());

            /*Show  user Profile image*/
            String profileImage= user.getImage();
            Log.d("profileImage","Img : "+profileImage);
            ImageView ivProfile=header.findViewById(R.id.imageView);
            // Glide runs only for a non-empty path; the dummy profile image shows while loading
            // and on error, and with no path the ImageView keeps its layout image.
            if (profileImage!=null && ! profileImage.equals( "" )) {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.profile_image_dummy_nw);
                requestOptions.error(R.drawable.profile_image_dummy_nw);
                Glide.with(MainActivity.this)
                        .setDefaultRequestOptions(requestOptions)
                        .load(profileImage)
                        .into(ivProfile);
            }
        }
    }

    @Override
    protected void onPause() {
        // The receiver is unregistered before super.onPause so no broadcast reaches the screen
        // after it has paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The three action items use custom action views, which take the taps themselves, so the
        // listeners below forward each tap to onOptionsItemSelected with the matching item.
        getMenuInflater().inflate( R.menu.main_noti_menu, menu );
        userMenu=menu;
        MenuItem pointsItem = menu.findItem( R.id.action_points );
        MenuItem notificationsItem = menu.findItem( R.id.action_cart );
        MenuItem chatItem = menu.findItem( R.id.action_chat );

        View pointsView = MenuItemCompat.getActionView(pointsItem);
        View notificationsView = MenuItemCompat.getActionView(notificationsItem);
        View chatView = MenuItemCompat.getActionView(chatItem);

        // The balance badge starts from Util.getBalance, and onResume later overwrites it with the
        // stored user's balance.
        textpoints = pointsView.findViewById(R.id.point_badge);
        textpoints.setText(Util.getBalance(MainActivity.this));

        tvNotifications = notificationsView.findViewById(R.id.cart_badge);
        // The notifications and chat badges share the cart_badge id, so each one is looked up
        // inside its own action view.
        tvChatMsgs = chatView.findViewById(R.id.cart_badge);

        DatabaseHandler db_noti=new DatabaseHandler(this);
        unseenCounts=db_noti.getUnseenCount();
        Util.setupBadge( tvNotifications, unseenCounts );

        pointsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(pointsItem);
            }
        });

        notificationsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(notificationsItem);
            }
        });

        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(chatItem);
            }
        });


        // This runs after userMenu is set, so the cart and points items follow Util.isBetActive
        // right away.
        setOptionsMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing TransactionsActivity in the task
        // forward instead of stacking a second copy.
        if (id == R.id.action_points) {
            Intent intent=new Intent(this,TransactionsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            return true;
        }
        // action_cart is the notifications entry; it is pushed on the back stack so Back returns
        // to the fragment shown before.
        if (id==R.id.action_cart){
            loadFragmentWithBackStack( new FragNotifications());
            return true;
        }
        if (id==R.id.action_chat){
            startActivity( new Intent( this, ChatActivity.class ) );
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Drawer fragments are pushed with a back stack entry, unlike the bottom-bar taps, and the
        // remaining entries start activities.
        if (id == R.id.nav_home) {
            loadFragmentWithBackStack( new FragmenHome());
        } else if (id == R.id.nav_winners) {
            loadFragmentWithBackStack( new FragWinners());
        } else if (id == R.id.nav_slideshow) {

        } else if (id == R.id.nav_my_profile) {
            startActivity(new Intent(MainActivity.this, MyProfile.class));
        } else if (id == R.id.nav_my_bids) {
            loadFragmentWithBackStack( new FragBidHistoryType());
        } else if (id == R.id.nav_results) {
            startActivity(new Intent(MainActivity.this, ResultHistoryActivity.class));
        } else if (id == R.id.nav_transactions) {
            startActivity(new Intent(MainActivity.this, TransactionsActivity.class));
        } else if (id == R.id.nav_add_funds) {
            startActivity(new Intent(MainActivity.this, AddPointsActivity.class));
        } else if (id == R.id.nav_withdraw_funds) {
            startActivity(new Intent(MainActivity.this, NewPaymentRequest.class));
        } else if (id == R.id.nav_fund_request_history) {
            startActivity(new Intent(MainActivity.this, PaymentRequestsActivity.class));
        } else if (id == R.id.nav_withdraw_fund_history) {
            startActivity(new Intent(MainActivity.this, WithdrawlRequestsActivity.class));
        }  else if (id == R.id.nav_game_rates) {
            startActivity(new Intent(MainActivity.this, GameRatesActivity.class));
        } else if (id == R.id.nav_notice_board) {
            startActivity(new Intent(MainActivity.this, NoticeBoardActivity.class));
        } else if (id == R.id.nav_chat) {
           startActivity( new Intent( this, ChatActivity.class ) );
        } else if (id == R.id.nav_how_to_play) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
        } else if (id == R.id.nav_change_password) {
            Intent changePasswordIntent=new Intent(MainActivity.this,ChangePasswordActivity.class);
            // Started for a result so that onActivityResult can show the success dialog when the
            // screen returns RESULT_OK.
            startActivityForResult(changePasswordIntent,REQUEST_CODE_CHANGE_PASSWORD);
        } else if (id == R.id.nav_change_pin) {
            Intent loginPinIntent=new Intent(MainActivity.this,ChangePinActivity.class);
            startActivityForResult(loginPinIntent,REQUEST_CODE_CHANGE_PIN);
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        } else if (id == R.id.nav_share) {
            // The chooser lets the user pick any app that accepts plain text, with the app name as
            // the subject and share_text as the body.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString( R.string.app_name));
            String sharemsg=getString( R.string.share_text);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, sharemsg);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Share"));
        } else if (id == R.id.nav_send) {/*Logout screen*/
            // Clears the stored login and finishes this activity so Back cannot return to it, then
            // opens the login screen.
            Util.logoutPref(MainActivity.this);
            finish();
            startActivity(new Intent(MainActivity.this,FrontLogin.class));
        }

        // The drawer closes after every item, including items that take no action.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Both toolbar items follow the same flag, and the chat item is never hidden here.
     */
    private void setOptionsMenu(){
        if (userMenu!=null){
            if (Util.isBetActive(MainActivity.this)){
                userMenu.findItem(R.id.action_cart).setVisible(true);
                userMenu.findItem(R.id.action_points).setVisible(true);
            }else{
                userMenu.findItem(R.id.action_cart).setVisible(false);
                userMenu.findItem(R.id.action_points).setVisible(false);
            }
        }
    }

    /**
     * Twelve drawer entries follow Util.isBetActive together; home, winners, chat, share, change
     * PIN, change password and logout are left as the menu layout defines them.
     */
    private void setUserMenu(){
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu=navigationView.getMenu();
        if (Util.isBetActive(MainActivity.this)){
            menu.findItem(R.id.nav_my_profile).setVisible(true);
            menu.findItem(R.id.nav_transactions).setVisible(true);
            menu.findItem(R.id.nav_my_bids).setVisible(true);
            menu.findItem(R.id.nav_notice_board).setVisible(true);
            menu.findItem(R.id.nav_results).setVisible(true);
            menu.findItem(R.id.nav_how_to_play).setVisible(true);
            menu.findItem(R.id.nav_game_rates).setVisible(true);
            menu.findItem(R.id.nav_add_funds).setVisible(true);
            menu.findItem(R.id.nav_withdraw_funds).setVisible(true);
            menu.findItem(R.id.nav_fund_request_history).setVisible(true);
            menu.findItem(R.id.nav_withdraw_fund_history).setVisible(true);
            menu.findItem(R.id.nav_settings).setVisible(true);
        }else{
            menu.findItem(R.id.nav_my_profile).setVisible(false);
            menu.findItem(R.id.nav_transactions).setVisible(false);
            menu.findItem(R.id.nav_my_bids).setVisible(false);
            menu.findItem(R.id.nav_notice_board).setVisible(false);
            menu.findItem(R.id.nav_results).setVisible(false);
            menu.findItem(R.id.nav_how_to_play).setVisible(false);
            menu.findItem(R.id.nav_game_rates).setVisible(false);
            menu.findItem(R.id.nav_add_funds).setVisible(false);
            menu.findItem(R.id.nav_withdraw_funds).setVisible(false);
            menu.findItem(R.id.nav_fund_request_history).setVisible(false);
            menu.findItem(R.id.nav_withdraw_fund_history).setVisible(false);
            menu.findItem(R.id.nav_settings).setVisible(false);
        }
    }

    /**
     * Sends the user id and the new messaging token to the server; the callback runs on completion
     * and does not block onCreate.
     */
    private void updateToken(String token) {
        Log.d("updateToken","user_id : "+Util.getUserId(MainActivity.this)+" ,token : "+token);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<Result> call = apiService.updateToken(Util.getUserId(MainActivity.this), token);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Log.d("resgetData", response.code() + " data : " + new Gson().toJson(response.body()));
                // When the status is successful, the token is copied into the stored user and the
                // whole user is saved again, so the local record matches what the server holds.
                if (response.isSuccessful() && response.body().getStatus()) {
                    User user=Util.getLoginUser(MainActivity.this);
                    user.setToken(token);
                    Util.saveUserDetailFull(MainActivity.this,user);
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Log.e("CallApi", t.toString());
            }
        });
    }

    /**
     * Fetches the app settings for the current user id and caches them for later reads, such as
     * the bottom bar's support button.
     */
    private void getSettings() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResGetSettings> call = apiInterface.getSettings(Util.getUserId(MainActivity.this));
        Log.d("GetSettings"," data : Calling Get Settings");
        call.enqueue(new Callback<ResGetSettings>() {
            @Override
            public void onResponse(Call<ResGetSettings> call, Response<ResGetSettings> response) {
                Log.d("resGetSettings", response.code() + " data : " + new Gson().toJson(response.body()));
                // The settings are cached first and then pushed into the home fragment, but only
                // when it is the fragment currently in the container.
                if (response.isSuccessful() && response.body().getStatus()) {
                    Util.saveAppSettings(MainActivity.this,response.body());
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment currentFragment= fragmentManager.findFragmentById(R.id.frame_container);
                    if (currentFragment instanceof FragmenHome){
                        ((FragmenHome) currentFragment).setCallWhatsAppBtn(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetSettings> call, Throwable t) {
                Log.e("CallApi", t.toString());
            }
        });
    }

    /**
     * Compares the server's app version with the installed version code and shows the blocking
     * update dialog when the server's value is higher.
     */
    private void checkForUpdate() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResGetAppVersion> call = apiInterface.getAppVersion();

        call.enqueue(new Callback<ResGetAppVersion>() {
            @Override
            public void onResponse(Call<ResGetAppVersion> call, Response<ResGetAppVersion> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                    
                    // Both values are integer version codes: server 5 against installed 4 shows
                    // the popup, while equal or lower server values do nothing.
                    int serverVersion = response.body().getApp_version();
                    // If the package lookup throws, 1 is used instead, so any server version of 2
                    // or more brings up the popup.
                    int currentVersion = 1; // Fallback if exception
                    try {
                        currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    } catch (Exception e) {
                        // keep the fallback version
                    }

                    if (serverVersion > currentVersion) {
                        showUpdatePopup(response.body().getApk_file());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetAppVersion> call, Throwable t) {
                Log.e("UpdateCheck", t.toString());
            }
        });
    }

    /**
     * The dialog cannot be closed with Back or an outside tap and has no other button; Update Now
     * opens the download URL, and the default button handling then dismisses the dialog.
     */
    private void showUpdatePopup(String apkFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("⚠ Update Required!");
        builder.setMessage("A new version of the app is available. You must update to continue using the app.");
        builder.setCancelable(false);
        builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = apkFile;
                // A null or empty path falls back to a fixed download page, and a value that does
                // not start with http is treated as a file name and prefixed with the server's
                // uploads folder.
                if (url == null || url.isEmpty()) {
                    url = "https://download.example";
                } else if (!url.startsWith("http")) {
                    // Construct full url if it's just a filename
                    url = "https://203.0.113.10:8080/uploads/" + url;
                }
                
                // ACTION_VIEW passes the URL to whichever installed app handles it, usually a
                // browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
        builder.show();
    }
}
