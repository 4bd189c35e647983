/*
 * Opens the screen for a tapped service tile. It reads the Category at the holder's current
 * adapter position, then tests its id against fixed numbers in a nested chain. Id 3 opens the
 * subscriptions screen; ids 1, 2 and 4 to 10 open ServiceActivity with that Category; any other id
 * does nothing. The holder's adapter field supplies both the services list and the activity used
 * to start screens.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.common.AppConfig;
import app.model.Category;

import com.taltadex.imasdar.activities.ServiceActivity;
import com.taltadex.imasdar.activities.SubscriptionsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceClickListener implements View.OnClickListener {
    public final ServicesAdapter.ServiceViewHolder holder;

    @Override
    public final void onClick(View it) {
        // A tile tapped while the list is being updated has no position, and nothing is opened
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Get the selected item from the data model
        Object item = holder.adapter.services.get(holder.getAdapterPosition());
        Intrinsics.checkExpressionValueIsNotNull(item, "arrServices[adapterPosition]");
        // The cast holds because ServicesAdapter keeps an ArrayList of Category.
        final Category serviceData = (Category) item;
        int serviceId = serviceData.id;
        // Type 3 opens the subscriptions screen, types 1 to 10 otherwise open the service screen
        AppConfig appConfig = AppConfig.INSTANCE;
        AppConfig.getServiceProjects();
        // For example, id 7 fails each != test up to serviceId != 7. That test is false, so
        // control falls out of every nested if to ServiceActivity.start.
        if (serviceId != 1) {
            AppConfig appConfig2 = AppConfig.INSTANCE;
            AppConfig.getServiceVaults();
            if (serviceId != 2) {
                AppConfig appConfig3 = AppConfig.INSTANCE;
                AppConfig.getServiceBrokers();
                // Id 3 is the one case that returns early with a different screen; it never
                // reaches ServiceActivity.start.
                if (serviceId == 3) {
                    SubscriptionsActivity.start(holder.adapter.activity);
                    return;
                }
                AppConfig appConfig4 = AppConfig.INSTANCE;
                AppConfig.getServiceOffers();
                if (serviceId != 4) {
                    AppConfig appConfig5 = AppConfig.INSTANCE;
                    AppConfig.getServiceNews();
                    if (serviceId != 5) {
                        AppConfig appConfig6 = AppConfig.INSTANCE;
                        AppConfig.getServiceConsultants();
                        if (serviceId != 6) {
                            AppConfig appConfig7 = AppConfig.INSTANCE;
                            AppConfig.getServiceLoans();
                            if (serviceId != 7) {
                                AppConfig appConfig8 = AppConfig.INSTANCE;
                                AppConfig.getServiceStartupStore();
                                if (serviceId != 8) {
                                    AppConfig appConfig9 = AppConfig.INSTANCE;
                                    AppConfig.getServiceReports();
                                    if (serviceId != 9) {
                                        AppConfig appConfig10 = AppConfig.INSTANCE;
                                        AppConfig.getServiceCalculators();
                                        if (serviceId != 10) {
                                            // Reached only for ids outside 1 to 10, for example 0
                                            // or 11, so tapping such a tile does nothing.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the != tests was false, meaning the id is 1, 2 or 4 to 10.
        ServiceActivity.start(holder.adapter.activity, serviceData);
    }

    /**
     * Keeps the holder rather than a position, so each click reads whatever row the holder is
     * bound to at that moment.
     */
    public ServiceClickListener(ServicesAdapter.ServiceViewHolder serviceViewHolder) {
        this.holder = serviceViewHolder;
    }
}
