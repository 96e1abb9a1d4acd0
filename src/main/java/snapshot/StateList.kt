package snapshot

import interaction.Interaction

/** The interactions currently in progress on a view. */
class StateList : ArrayList<Interaction>()
