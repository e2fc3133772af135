// Stand-in for the Android support library: MediaRouteActionProvider with a plain "Cast" button.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.ActionProvider;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform MenuInflater builds this from android:actionProviderClass. Its button opens a
 * chooser of the routes matching the selector; picking one selects it on the MediaRouter. While
 * such a route is selected, the button offers to stop casting instead, which selects the default
 * route.
 */
public class MediaRouteActionProvider extends ActionProvider {
	private final Context context;
	// matches no route until the app sets its selector
	private MediaRouteSelector selector = new MediaRouteSelector.Builder().build();

	public MediaRouteActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	public void setRouteSelector(MediaRouteSelector selector) {
		this.selector = selector;
	}

	@Override
	public View onCreateActionView() {
		Button button = new Button(context);
		button.setText("Cast");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(v.getContext());
			}
		});
		return button;
	}

	private void showDialog(Context dialogContext) {
		final MediaRouter router = MediaRouter.getInstance(context);
		MediaRouter.RouteInfo selected = router.getSelectedRoute();
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(dialogContext);
		if (selected != router.getDefaultRoute() && selected.matchesSelector(selector)) {
			builder.setTitle(selected.getName());
			builder.setPositiveButton("Stop casting", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					router.selectRoute(router.getDefaultRoute());
				}
			});
		} else {
			final List<MediaRouter.RouteInfo> routes = new ArrayList<MediaRouter.RouteInfo>();
			for (MediaRouter.RouteInfo route : router.getRoutes()) {
				if (route.matchesSelector(selector)) routes.add(route);
			}
			builder.setTitle("Cast to");
			if (routes.isEmpty()) {
				builder.setMessage("No devices found");
			} else {
				String[] names = new String[routes.size()];
				for (int i = 0; i < names.length; i++) names[i] = routes.get(i).getName();
				builder.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						router.selectRoute(routes.get(which));
					}
				});
			}
		}
		builder.show();
	}
}
