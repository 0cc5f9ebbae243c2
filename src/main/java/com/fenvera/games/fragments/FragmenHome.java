/*
 * Builds the home screen: a game list, a banner slider, a notice marquee, contact and social
 * buttons, and shortcuts to fund and game screens. onCreateView inflates the layout, wires the
 * click listeners and builds the slider, while onResume fetches games, slides and notices through
 * Retrofit and starts a repeating game refresh that onPause cancels. The games and slides lists
 * are each shared with their adapter and refilled in place by the network callbacks. The slide
 * auto-advance and the live refresh each run as a main-thread Handler chain in which every run
 * posts the next one. buildAutoSlide must run before animateViewPager is posted, which getSlides
 * takes care of.
 */
package com.fenvera.games.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wang.avi.AVLoadingIndicatorView;
import com.fenvera.games.R;
import com.fenvera.games.Utils.Util;
import com.fenvera.games.activities.AddPointsActivity;
import com.fenvera.games.activities.JackpotGamesActivity;
import com.fenvera.games.activities.MainActivity;
import com.fenvera.games.activities.NewPaymentRequest;
import com.fenvera.games.activities.StarlineGamesActivity;
import com.fenvera.games.adapters.AdapterGames;
import com.fenvera.games.models.Game;
import com.fenvera.games.models.ItemNoticeBoard;
import com.fenvera.games.models.response.ResGetGames;
import com.fenvera.games.models.response.ResGetNoticeboard;
import com.fenvera.games.models.response.ResGetSettings;
import com.fenvera.games.models.response.ResGetSlides;
import com.fenvera.games.rest.ApiClient;
import com.fenvera.games.rest.ApiInterface;
import com.fenvera.games.slideimg.CirclePageIndicator;
import com.fenvera.games.slideimg.PageIndicator;
import com.fenvera.games.slideimg.SlideItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmenHome extends BaseFragment {

    /**
     * The same list object is handed to AdapterGames in onCreateView, so getGames refills it with
     * clear and addAll instead of replacing it; a new list would leave the adapter showing stale
     * data.
     */
    ArrayList<Game> mListGames;
    ArrayList<Game> mList;
    private RecyclerView recyclerView;
    private AdapterGames obj_adapter;

    AVLoadingIndicatorView progressBar;
    PageIndicator mIndicator;
    TextView txt_msg;
    TextView tvCashbackMessage;
    View noticeBar;
    TextView tvNoticeMarquee;
    TextView imgNameTxt;
    View viewCallWhatsApp;
    View btnAddFunds, btnWithdrawFunds;
    View btnCall;
    TextView tvCall;
    TextView tvWhatsApp;
    View btnWhatsApp;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Button btnStarline;
    // viewpager
    private ViewPager mViewPager;
    /**
     * 20 000 ms, so an idle slider moves to the next banner every 20 seconds.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 20000;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
    private Handler handler;
    /**
     * Read by the slide runnable on every run; when true, the run neither changes the page nor
     * posts the next run, so the chain ends.
     */
    boolean stopSliding = false;
    private Runnable animateViewPager;
    /**
     * Shared with ImageSlideAdapter, so getSlides refills it in place and then notifies the
     * adapter.
     */
    List<SlideItem> mListSlides;

    /**
     * The first live refresh comes 30 seconds after resume, because onResume has already fetched
     * the games.
     */
    private static final long LIVE_REFRESH_INTERVAL = 30000; // 30 seconds
    private Handler liveRefreshHandler;
    private Runnable liveRefreshRunnable;
    /**
     * Guards startLiveRefresh against starting a second chain and is re-checked by every run, so
     * clearing it ends the chain.
     */
    private boolean isLiveRefreshActive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        // Views are looked up before anything is bound, since setCallWhatsAppBtn and the network
        // callbacks write into these fields.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mListGames = new ArrayList<>();
        mList = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        btnAddFunds = rootView.findViewById(R.id.btnAddFunds);
        btnWithdrawFunds = rootView.findViewById(R.id.btnWithdrawFunds);
        btnCall = rootView.findViewById(R.id.btnCall);
        btnWhatsApp = rootView.findViewById(R.id.btnWhatsApp);
        viewCallWhatsApp = rootView.findViewById(R.id.viewCallWhatsApp);
        tvCall = rootView.findViewById(R.id.tvCall);
        tvWhatsApp = rootView.findViewById(R.id.tvWhatsApp);
        tvCashbackMessage = rootView.findViewById(R.id.tvCashbackMessage);
        txt_msg = rootView.findViewById(R.id.txt_msg);
        noticeBar = rootView.findViewById(R.id.noticeBar);
        tvNoticeMarquee = rootView.findViewById(R.id.tvNoticeMarquee);
        // The adapter keeps this reference for its whole life, which is why every later update
        // changes the list contents rather than the field.
        obj_adapter = new AdapterGames(mListGames, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(obj_adapter);

        Button btnStarline = rootView.findViewById(R.id.btnStarline);
        btnStarline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StarlineGamesActivity.class));
            }
        });

        Button btnJackpot = rootView.findViewById(R.id.btnJackpot);
        btnJackpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), JackpotGamesActivity.class));
            }
        });

        btnWithdrawFunds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NewPaymentRequest.class));
            }
        });
        btnAddFunds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AddPointsActivity.class));
            }
        });

        // Show Starline/Jackpot buttons based on bet status
        if (Util.isBetActive(getActivity())) {
            // The bet status is read only once, when the view is created, so a change shows or
            // hides these buttons only after the view is built again.
            btnStarline.setVisibility(View.VISIBLE);
            btnJackpot.setVisibility(View.VISIBLE);
        } else {
            btnStarline.setVisibility(View.GONE);
            btnJackpot.setVisibility(View.GONE);
        }

        // Add Money and Withdraw Money buttons
        View btnAddMoney = rootView.findViewById(R.id.btnAddMoney);
        View btnWithdrawMoney = rootView.findViewById(R.id.btnWithdrawMoney);
        
        // findViewById returns null when the inflated layout has no view with that id, so each
        // optional button is wired only if the layout contains it.
        if (btnAddMoney != null) {
            btnAddMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), AddPointsActivity.class));
                }
            });
        }
        
        if (btnWithdrawMoney != null) {
            btnWithdrawMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), NewPaymentRequest.class));
                }
            });
        }
        // Must run before onResume calls getSlides, because that callback uses mViewPager,
        // mListSlides and the adapter that are set up here.
        setupSlider(rootView);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshHome);
        // The pull spinner is the only indicator for a manual refresh; both getGames callbacks
        // call setRefreshing(false) to stop it.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGames(false); // Don't show progress bar when user manually refreshes
            }
        });
        // Posting defers the first load until the refresh layout has been attached, and this call
        // shows the progress bar.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getGames();
            }
        });
        
        // Load settings if available
        ResGetSettings resGetSettings = Util.getAppSettings(getActivity());
        // With no stored settings the contact row keeps the visibility set in the layout, and the
        // call and chat buttons stay without listeners.
        if (resGetSettings != null) {
            setCallWhatsAppBtn(resGetSettings);
        }
        
        // Social banner buttons
        View btnYoutube = rootView.findViewById(R.id.btnYoutube);
        View btnTelegram = rootView.findViewById(R.id.btnTelegram);
        View btnCallSupport = rootView.findViewById(R.id.btnCallSupport);
        View btnInstagram = rootView.findViewById(R.id.btnInstagram);
        
        if (btnYoutube != null) {
            btnYoutube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Settings are read at click time instead of being captured here, so settings
                    // stored after the view was created are still used.
                    ResGetSettings settings = Util.getAppSettings(getActivity());
                    if (settings != null && settings.getYoutube_link() != null && !settings.getYoutube_link().isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getYoutube_link()));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "YouTube link not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        
        if (btnTelegram != null) {
            btnTelegram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResGetSettings settings = Util.getAppSettings(getActivity());
                    if (settings != null && settings.getTelegram_link() != null && !settings.getTelegram_link().isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getTelegram_link()));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "Telegram link not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        
        if (btnCallSupport != null) {
            btnCallSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResGetSettings settings = Util.getAppSettings(getActivity());
                    if (settings != null && settings.getWhatsapp_number() != null && !settings.getWhatsapp_number().isEmpty()) {
                        // Clean phone number (remove any spaces, dashes, etc.)
                        String phoneNumber = settings.getWhatsapp_number().replaceAll("[^0-9]", "");
                        
                        // startActivity throws when no installed app can handle the VIEW intent,
                        // and the catch below turns that into a toast.
                        try {
                            // Open the WhatsApp chat through a wa.me link
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + phoneNumber));
                            startActivity(intent);
                        } catch (Exception e) {
                            // No app could handle the link, show message
                            Toast.makeText(getActivity(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "WhatsApp number not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        
        if (btnInstagram != null) {
            btnInstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ResGetSettings settings = Util.getAppSettings(getActivity());
                    if (settings != null && settings.getInstagram_link() != null && !settings.getInstagram_link().isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getInstagram_link()));
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "Instagram link not available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        
        return rootView;
    }

    /**
     * Shows the contact row, fills in both numbers and binds the call and chat buttons. The
     * listeners capture this settings object, so later changes to the stored settings are not seen
     * until this method runs again.
     */
    public void setCallWhatsAppBtn(final ResGetSettings resSettings) {
        viewCallWhatsApp.setVisibility(View.VISIBLE);
        tvWhatsApp.setText(resSettings.getWhatsapp_number());
        tvCall.setText(resSettings.getMobile_number());
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resSettings != null) {
                    Util.callToNumber(getActivity(), resSettings.getMobile_number());
                }
            }
        });

        btnWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resSettings != null) {
                    Util.chatWithWhatsApp(getActivity(), resSettings.getWhatsapp_number());
                }
            }
        });
    }

    /**
     * Builds the pager over the still-empty mListSlides and links the dot indicator to it; the
     * pages appear once getSlides fills the list and notifies the adapter.
     */
    private void setupSlider(View rootView) {
        mListSlides = new ArrayList<>();
        mViewPager = rootView.findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        imgNameTxt = rootView.findViewById(R.id.img_name);
        mViewPager.setAdapter(new ImageSlideAdapter(getActivity(), mListSlides));
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * Replaces handler and animateViewPager each time, so a caller must first remove any pending
     * run of the old pair through the old handler, as getSlides does. With size 3 the pages go 0,
     * 1, 2 with animation, and from 2 it jumps back to 0; with size 1 the current item 0 equals
     * size - 1, so the pager stays on 0.
     */
    public void buildAutoSlide(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    if (mViewPager.getCurrentItem() == size - 1) {
                        // Uses the one-argument setCurrentItem, so returning from the last slide
                        // to the first is not animated the way forward steps are.
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    }
                    // Each run posts the next one, which keeps the slider cycling until
                    // stopSliding is set or the callbacks are removed.
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches all three feeds again, so data changed on other screens shows up
        // when the user comes back.
        getGames();
        getSlides();
        getNotices();
        startLiveRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both repeating chains end here, so neither keeps polling or moving pages while the
        // fragment is not in front.
        stopLiveRefresh();
        // Slides stop while the home is left; the slides answer of the next resume restarts them.
        if (handler != null) handler.removeCallbacks(animateViewPager);
    }

    /**
     * Only the first call after a stop creates a new Handler and runnable; the flag makes repeated
     * resumes without a pause do nothing.
     */
    private void startLiveRefresh() {
        if (!isLiveRefreshActive) {
            isLiveRefreshActive = true;
            liveRefreshHandler = new Handler();
            liveRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    // The null check on getActivity() also ends the chain once the fragment is
                    // detached, because the next run is then not posted.
                    if (isLiveRefreshActive && getActivity() != null) {
                        // Passes false so the periodic refresh never flashes the full progress
                        // bar.
                        getGames(false); // Refresh games list
                        liveRefreshHandler.postDelayed(this, LIVE_REFRESH_INTERVAL);
                    }
                }
            };
            liveRefreshHandler.postDelayed(liveRefreshRunnable, LIVE_REFRESH_INTERVAL);
        }
    }

    private void stopLiveRefresh() {
        // The flag is cleared first, so even a run that was not removed stops at its own check and
        // does not post another.
        isLiveRefreshActive = false;
        if (liveRefreshHandler != null && liveRefreshRunnable != null) {
            liveRefreshHandler.removeCallbacks(liveRefreshRunnable);
        }
    }

    public void getGames() {
        getGames(true); // Default to showing progress bar for initial load
    }

    /**
     * Sends the stored user id and, on a positive status, saves the returned balance, updates the
     * header badge and replaces the game list. The progress bar and the swipe spinner are hidden
     * in both callbacks, whether or not the request succeeds.
     */
    public void getGames(boolean showProgressBar) {
        if (showProgressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResGetGames> call = apiService.getGames(Util.getUserId(getActivity()));
        call.enqueue(new Callback<ResGetGames>() {
            @Override
            public void onResponse(Call<ResGetGames> call, Response<ResGetGames> response) {
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("resgetGames", response.code() + " ");
                // A non-2xx HTTP reply only produces the code logged above; the list and the
                // balance stay as they were.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        // Update balance from API response
                        String balance = response.body().getBalance();
                        // getActivity() is checked because the reply can arrive after the fragment
                        // has been detached.
                        if (balance != null && getActivity() != null) {
                            Util.updateBalance(getActivity(), balance);
                            // Update balance display in MainActivity header. The badge exists
                            // once the options menu is made; until then that menu shows the stored
                            // balance itself.
                            if (MainActivity.textpoints != null) MainActivity.textpoints.setText(balance);
                        }
                        
                        // Clearing and refilling keeps the list object the adapter holds;
                        // notifyDataSetChanged then redraws every row.
                        mListGames.clear();
                        mListGames.addAll(response.body().getList());
                        obj_adapter.notifyDataSetChanged();
                        Log.d("mListGames", mListGames.size() + " ");
                    } else {
                        showToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetGames> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Log.e("CallApi", t.toString());
            }
        });
    }

    /**
     * Fetches the banners, refills the shared slide list, shows the slider container when there is
     * at least one banner and restarts the auto-advance chain with the new count.
     */
    private void getSlides() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResGetSlides> call = apiService.getSlides();
        call.enqueue(new Callback<ResGetSlides>() {
            @Override
            public void onResponse(Call<ResGetSlides> call, Response<ResGetSlides> response) {
                Log.d("ResGetSlides", response.code() + " ");
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        mListSlides.clear();
                        mListSlides.addAll(response.body().getList());
                        // The pager caches its pages, so it must be told the count changed before
                        // any page index is set.
                        mViewPager.getAdapter().notifyDataSetChanged();
                        Log.d("mListSlides", mListSlides.size() + " ");
                        // The slider's parent is only ever made visible here and only when at
                        // least one banner is returned.
                        if (mListSlides.size() > 0) {
                            View slideshowLayout = null;
                            if (mViewPager.getParent() instanceof View) {
                                slideshowLayout = (View) mViewPager.getParent();
                            }
                            if (slideshowLayout != null) slideshowLayout.setVisibility(View.VISIBLE);
                        }
                        // With two or more banners the slider opens on the second one, index 1.
                        if (mListSlides.size() > 1) {
                            mViewPager.setCurrentItem(1);
                        }
                        // The chain of an earlier answer is ended before a new one starts.
                        if (handler != null) handler.removeCallbacks(animateViewPager);
                        // Rebuilding with the new size keeps the wrap-around check in the runnable
                        // in step with the current number of slides.
                        buildAutoSlide(mListSlides.size());
                        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                    } else {
                        showToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetSlides> call, Throwable t) {
                Log.e("CallApi", t.toString());
            }
        });
    }

    /**
     * Pager adapter over the shared slide list: each page inflates vp_image and loads the banner
     * image with Glide; the page's root view serves as its key object.
     */
    public class ImageSlideAdapter extends PagerAdapter {
        FragmentActivity activity;
        List<SlideItem> slides;

        /**
         * instantiateItem returns the inflated layout itself as the key, so an identity comparison
         * is enough here.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public ImageSlideAdapter(FragmentActivity activity, List<SlideItem> slides) {
            this.activity = activity;
            this.slides = slides;
        }

        /**
         * The count follows the shared list directly, so it changes as soon as getSlides refills
         * the list, even before notifyDataSetChanged is called.
         */
        public int getCount() {
            return this.slides.size();
        }

        /**
         * Builds one page, starts the image load and adds the page to the container before
         * returning it, as PagerAdapter requires when a view is used as the key.
         */
        public View instantiateItem(ViewGroup container, final int position) {
            View imageLayout = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vp_image, container, false);
            ImageView iv_image_to_load = imageLayout.findViewById(R.id.image_display);
            iv_image_to_load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            Log.d("imgLoad", "Loading : " + slides.get(position).getImage());
            String imgUrl = slides.get(position).getImage();
            // Convert relative URLs to absolute URLs
            if (imgUrl != null && !imgUrl.startsWith("http")) {
                // A path such as "banner.png" gets the fixed uploads prefix, while a value that
                // starts with "https" also matches the check and is kept as it is.
                imgUrl = "http://203.0.113.20:8080/uploads/" + imgUrl;
            }
            // The placeholder shows while loading and also when the load fails or the URL is null,
            // so a bad banner leaves a placeholder instead of an empty page.
            Glide.with(getActivity())
                    .load(imgUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.image_place_holder)
                            .error(R.drawable.image_place_holder))
                    .into(iv_image_to_load);
            container.addView(imageLayout);
            return imageLayout;
        }

        /**
         * Removes the same view that instantiateItem added, which it can find because the key
         * object is that view.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Joins all notices into one line for the scrolling bar and shows the bar once there is at
     * least one notice; an empty or failed reply leaves the bar as it was.
     */
    private void getNotices() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResGetNoticeboard> call = apiService.getNoticeboard(Util.getUserId(getActivity()));
        call.enqueue(new Callback<ResGetNoticeboard>() {
            @Override
            public void onResponse(Call<ResGetNoticeboard> call, Response<ResGetNoticeboard> response) {
                // Unlike the games and slides callbacks, this one checks the body for null before
                // reading the status.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                    ArrayList<ItemNoticeBoard> list = response.body().getList();
                    if (list != null && list.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < list.size(); i++) {
                            // The separator comes only between entries, so notices ("A", "x") and
                            // ("B", "") give "A: x  •  B".
                            if (i > 0) sb.append("  •  ");
                            String title = list.get(i).getName();
                            String desc = list.get(i).getDescription();
                            sb.append(title);
                            if (desc != null && !desc.isEmpty()) sb.append(": ").append(desc);
                        }
                        if (tvNoticeMarquee != null) {
                            tvNoticeMarquee.setText(sb.toString());
                            // A marquee TextView scrolls only while it is selected, so without
                            // this the joined text would stay still.
                            tvNoticeMarquee.setSelected(true);
                        }
                        if (noticeBar != null) noticeBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResGetNoticeboard> call, Throwable t) {
                Log.e("getNotices", t.toString());
            }
        });
    }
}
