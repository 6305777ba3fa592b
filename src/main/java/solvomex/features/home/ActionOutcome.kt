/*
 * Models the result of an action as one of five states: Pending and Cancelled are singletons,
 * while Completed, TimedOut and Failed carry the elapsed milliseconds. The three classes with
 * fields define equals and hashCode over those fields, so two outcomes with the same values
 * compare equal and hash alike, as data classes would.
 */
package solvomex.features.home

sealed class ActionOutcome {
    object Pending : ActionOutcome()

    class Completed(val durationMs: Long) : ActionOutcome() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Completed) return false

            return durationMs == other.durationMs
        }

        override fun hashCode(): Int = durationMs.hashCode()

        override fun toString(): String = "Completed(timeItTookInMs=$durationMs)"
    }

    class TimedOut(val durationMs: Long) : ActionOutcome() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TimedOut) return false

            return durationMs == other.durationMs
        }

        override fun hashCode(): Int = durationMs.hashCode()

        /**
         * The label reads Timeout rather than the class name, and all three texts call the
         * duration timeItTookInMs.
         */
        override fun toString(): String = "Timeout(timeItTookInMs=$durationMs)"
    }

    object Cancelled : ActionOutcome()

    class Failed(val reason: String, val durationMs: Long) : ActionOutcome() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failed) return false

            if (reason != other.reason) return false
            if (durationMs != other.durationMs) return false

            return true
        }

        override fun hashCode(): Int {
            var result = reason.hashCode()
            // Combines the fields with the usual 31 multiplier, so Failed("x", 5) and Failed("x",
            // 6) get different hashes.
            result = 31 * result + durationMs.hashCode()
            return result
        }

        override fun toString(): String =
            "Failed(reason=$reason, timeItTookInMs=$durationMs)"
    }
}
