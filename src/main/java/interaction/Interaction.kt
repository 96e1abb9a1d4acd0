package interaction

/** Touch, hover and focus interactions; each ending one names the one it ends. */
interface Interaction

class EnterInteraction : Interaction

class ExitInteraction(val enter: EnterInteraction) : Interaction

class FocusInteraction : Interaction

class UnfocusInteraction(val focus: FocusInteraction) : Interaction

class StartInteraction : Interaction

class StopInteraction(val start: StartInteraction) : Interaction

class CancelInteraction(val start: StartInteraction) : Interaction
