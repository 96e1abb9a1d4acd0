package plan

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

import java.util.ArrayDeque

/** The plan view model that also keeps the plan updates that arrive, the newest first. */
class PlanViewModel(dataStore: DataStore<Preferences>) : app.viewmodel.PlanViewModel(dataStore) {
    val planUpdates = ArrayDeque<PlanItem>()
}
