/*
 * Shows the active user's patients for one floor, refreshing the list from ReaWSService whenever
 * the floor spinner, the TOUS/PROPRE/BMR tab, a swipe or a returning detail screen asks for it.
 * onCreate loads the active user and their clinic from local storage, picks the server connection,
 * fills the floor spinner from DossierSoinWSService, then wires the spinner, tabs, swipe, list
 * taps, drawer and search box. Every reload goes through getListClient and startBigAffiche, which
 * cancel any running BigAfficheListClient before starting a new one. That task reads the
 * selectedService and isBmr fields on a background thread and swaps in a fresh ClientAdapter, and
 * the search box filters that adapter.
 */
package csys.clinisys.hygieniste.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import csys.clinisys.hygieniste.R;
import csys.clinisys.hygieniste.adapter.ClientAdapter;
import csys.clinisys.hygieniste.adapter.ServiceAdapter;
import csys.clinisys.hygieniste.dao.CliniqueDAO;
import csys.clinisys.hygieniste.dao.UserDAO;
import csys.clinisys.hygieniste.helper.MessageLog;
import csys.clinisys.hygieniste.helper.OtherFunction;
import csys.clinisys.hygieniste.model.Client;
import csys.clinisys.hygieniste.model.Clinique;
import csys.clinisys.hygieniste.model.Service;
import csys.clinisys.hygieniste.model.User;
import csys.clinisys.hygieniste.webservice.DossierSoinWSService;
import csys.clinisys.hygieniste.webservice.ReaWSService;
import csys.clinisys.hygieniste.webservice.ServiceWS;

import java.util.ArrayList;
import java.util.Locale;

public class ClientActivity extends AppCompatActivity {

    /**
     * Static, so every instance shares it; onCreate replaces it with the active user from UserDAO
     * before anything else reads it.
     */
    public static User user = new User();
    Toolbar toolbar;
    SearchBox search;
    ArrayList<Client> clientList = new ArrayList<Client>();
    ArrayList<Service> servicesList = new ArrayList<Service>();
    ClientAdapter adapter;
    UserDAO userDAO;
    TabLayout tabLayout;
    View btnMenu;
    Clinique clinique = new Clinique();
    /**
     * Floor code sent to the client query; set from the chosen spinner entry before each load that
     * the spinner triggers.
     */
    String selectedService = "";
    /**
     * Three-state filter passed to GetListClientForTablette: null for the TOUS tab, false for
     * PROPRE and true for BMR.
     */
    Boolean isBmr = null;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The load in progress, kept so that a newer request can cancel it before starting its own.
     */
    BigAfficheListClient bigAfficheListClient = null;
    ListView listview;
    Spinner serviceSpinner;
    String codCli;
    TextView txtTitleService;
    CliniqueDAO cliniqueDAO;
    ServiceAdapter serviceAdapter;
    Boolean openActivity = true;

    Drawer result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        userDAO = new UserDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());

        toolbar = findViewById(R.id.toolbar);
        search = findViewById(R.id.searchbox);
        tabLayout = findViewById(R.id.tab_layout);
        btnMenu = findViewById(R.id.btnMenu_);
        txtTitleService = findViewById(R.id.txtTitleService);
        listview = findViewById(R.id.lv);
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        serviceSpinner = findViewById(R.id.serviceSpinner_);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The user and clinic must be loaded here, before getMenuDrawer, because the drawer header
        // reads the user name and the clinic name.
        user = userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        openSearch();
                        break;
                }
                return true;
            }
        });


        // Permits every operation on the main thread, which the network calls below (GetAllEtage
        // and the connection setup) run on.
        strictMode();
        getMenuDrawer(savedInstanceState);
        try {
            // The isLocal flag is set and saved before the connections are made, because the same
            // user object is passed to getUrlCli to build the service URL.
            Boolean isLocal = OtherFunction.isNetworkAvailable(getBaseContext(), clinique.getUrlLocalCli());
            user.setIsLocal(isLocal);

            userDAO.updateUser(user);
            ReaWSService.Connection(clinique.getUrlCli(user));
            DossierSoinWSService.Connection(clinique.getUrlCli(user));

            servicesList = DossierSoinWSService.GetAllEtage();

            // The extra entry at index 0 stands for all floors; it is the spinner's default
            // selection, so the first load covers every floor.
            servicesList.add(0, new Service(getString(R.string.tous_les_etages), "all"));
            serviceAdapter = new ServiceAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, servicesList);
            serviceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            serviceSpinner.setAdapter(serviceAdapter);
        } catch (Exception ex) {
            // On any failure the spinner keeps no adapter and servicesList may stay empty, so the
            // selection listener below loads nothing.
            MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
        }


        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its initial selection once laid out, so this also triggers the
                // first load.
                if (servicesList.size() > 0) {
                    Service service = serviceAdapter.getItem(position);
                    selectedService = service.getEtage();
                    txtTitleService.setText(service.getService());
                    getListClient();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The user must pull 300 px before a refresh starts.
        mSwipeRefreshLayout.setDistanceToTriggerSync(300);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListClient();
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText("TOUS"));
        tabLayout.addTab(tabLayout.newTab().setText("PROPRE"));
        tabLayout.addTab(tabLayout.newTab().setText("BMR"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The listener is attached after the three tabs are added, so the automatic selection of
        // the first tab does not start a load; the spinner's initial selection does that instead.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        isBmr = null;
                        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
                        break;
                    case 1:
                        //PROPRE
                        isBmr = false;
                        tabLayout.setSelectedTabIndicatorColor(Color.GREEN);
                        break;
                    case 2:
                        //BMR
                        isBmr = true;
                        tabLayout.setSelectedTabIndicatorColor(Color.RED);
                        break;
                }
                // Only an actual tab change reloads; reselecting the current tab does nothing.
                getListClient();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent i = new Intent(ClientActivity.this, DetailsClientActivity.class);
                // Opens the detail screen for this row with request code 1, which onActivityResult
                // uses to reload the list once the screen returns RESULT_OK.
                Client client = clientList.get(position);
                i.putExtra("client", client);
                i.putExtra("mode", "add");
                startActivityForResult(i, 1);
                openActivity = false;
            }
        });

        //get list PRAM
        new ServiceWS(clinique, user, this).getListPRAM();

    }

    public void onResume() {
        super.onResume();
        openActivity = true;
    }

    /**
     * Single entry point for every reload: the spinner, tabs, swipe and onActivityResult all call
     * it.
     */
    public void getListClient() {
        startBigAffiche();
    }

    /**
     * Fetches the clients for the current floor and BMR filter, and shows the swipe spinner while
     * the fetch runs.
     */
    private class BigAfficheListClient extends AsyncTask<Void, Integer, Void> {
        ArrayList<Client> loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSwipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The cancellation check runs only once, before the request starts; a task cancelled
            // during the request is still stopped from publishing, because AsyncTask skips
            // onPostExecute for a cancelled task.
            if (!isCancelled()) {
                loaded = ReaWSService.GetListClientForTablette(user.getUserName(), selectedService, isBmr);
                Log.d("username", user.getUserName());
                Log.d("userserv", selectedService);
                Log.d("userbmr", String.valueOf(isBmr));
                Log.d("liist", loaded.toString());


            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A new adapter is built on each load, so a search filter applied to the previous one
            // does not carry over. The list is replaced here with it, so a tap during a load reads
            // the list that is shown.
            clientList = loaded;
            adapter = new ClientAdapter(getApplicationContext(), R.layout.list_client, clientList);
            listview.setAdapter(adapter);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Cancels the previous task first, so a slow earlier request cannot overwrite the list for
     * newer filter values; any exception while starting is only printed.
     */
    public void startBigAffiche() {
        try {
            if (bigAfficheListClient != null) {
                cancelBigAffiche();
            }
            bigAfficheListClient = new BigAfficheListClient();
            bigAfficheListClient.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cancelBigAffiche() {
        try {
            // The argument true also interrupts the background thread if the request is still
            // running.
            bigAfficheListClient.cancel(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Click handler for the floor title: opens the spinner's dropdown as if the spinner itself had
     * been tapped.
     */
    public void showDropDownService(View v) {
        serviceSpinner.performClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }


    public void strictMode() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Lower-cases the term and hands it to the current adapter's filter; empty or null text is
     * passed as an empty constraint. Example: "Dupont" is filtered as "dupont".
     */
    public void rechercheString(String constraint) {
        // the list may not be loaded yet
        if (adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(constraint)) {
            adapter.getFilter().filter("");
        } else {
            adapter.getFilter().filter(constraint.toString().toLowerCase());
        }

    }

    public void openDrawer(View view) {
        result.openDrawer();
    }

    /**
     * Builds the side drawer. Its header shows the user name and clinic name, and it holds two
     * items. Identifier 1 opens DetailChambreActivity, and identifier 2 marks the user inactive,
     * saves that, and opens LoginActivity with the clinic. Both items finish this activity.
     */
    public void getMenuDrawer(Bundle savedInstanceState) {
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .withTextColor(Color.WHITE)
                .addProfiles(
                        new ProfileDrawerItem().withName(user.getUserName()).withIcon(getResources().getDrawable(R.drawable.circled_user_100_white)).withEmail(clinique.getNomCli())
                )
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                        return false;
                    }
                })
                .build();
        result = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult)
                .withFullscreen(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(getResources().getString(R.string.detailchambre)).withIcon(FontAwesome.Icon.faw_list).withIdentifier(1),
                        new PrimaryDrawerItem().withName(getResources().getString(R.string.deconnexion)).withIcon(FontAwesome.Icon.faw_sign_out_alt).withIdentifier(2)

                ).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        switch ((int) drawerItem.getIdentifier()) {
                            case 1:
                                try {
                                    Intent intent = new Intent(ClientActivity.this, DetailChambreActivity.class);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            case 2:
                                try {
                                    // The user is saved as inactive before leaving, so
                                    // getUserActive no longer returns it on the next launch.
                                    user.setActive(false);
                                    userDAO.updateUser(user);
                                    Intent intent = new Intent(ClientActivity.this, LoginActivity.class);
                                    intent.putExtra("Clinique", clinique);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                        }
                        return false;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();

        if (user.getIsInf()) {
            result.removeItem(0);
            result.removeItem(3);
            result.removeItem(6);
            result.removeItem(4);
        } else {
            result.removeItem(4);
        }
    }


    /**
     * Called from the toolbar's search action. The listeners are set again each time the box is
     * revealed, replacing those from the previous opening.
     */
    public void openSearch() {
        search.revealFromMenuItem(R.id.action_search, this);
        search.setMenuListener(new SearchBox.MenuListener() {
            @Override
            public void onMenuClick() {

            }
        });
        search.setSearchListener(new SearchBox.SearchListener() {
            @Override
            public void onSearchOpened() {
                // Fades the toolbar from the primary color to white over 500 ms while the search
                // box is open; closing it restores the primary color at once.
                ArgbEvaluator evaluator = new ArgbEvaluator();
                ValueAnimator animator = new ValueAnimator();
                animator.setIntValues(getResources().getColor(R.color.colorPrimary), Color.WHITE);
                animator.setEvaluator(evaluator);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int color = (int) valueAnimator.getAnimatedValue();
                        toolbar.setBackgroundColor(color);
                    }
                });
                animator.start();
            }

            @Override
            public void onSearchClosed() {
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeSearch();
            }

            @Override
            public void onSearchTermChanged(String term) {
                // React to the search term changing
                rechercheString(term.toLowerCase(Locale.getDefault()));
            }

            @Override
            public void onResultClick(SearchResult result) {

            }

            @Override
            public void onSearch(String searchTerm) {

            }

            @Override
            public void onSearchCleared() {

            }
        });
    }


    /**
     * Hides the search box, clears the toolbar title when no text was typed, and then empties the
     * search text.
     */
    protected void closeSearch() {
        search.hideCircularly(this);
        if (search.getSearchText().isEmpty()) toolbar.setTitle("");
        search.setSearchString("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The connection is set up again before reloading, because the detail screen may
                // have been opened with the server connection in another state.
                ReaWSService.Connection(clinique.getUrlCli(user));
                getListClient();
            }
        }
    }
}
