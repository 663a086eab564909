package com.oblevex.justinmobile.obscured

import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs tasks in order; a task submitted while one runs waits until that one has finished. */
class QueueingExecutor : Executor {
    private val queue = ArrayDeque<Runnable>()
    private var running = false

    override fun execute(command: Runnable) {
        queue.add(command)
        if (running) return
        running = true
        try {
            while (queue.isNotEmpty()) queue.poll().run()
        } finally {
            running = false
            queue.clear()
        }
    }
}

/** An edge on an event to a state, with the edges that leave that state. */
class Transition internal constructor(internal val event: Any, internal val target: Any) {
    internal val next = ArrayList<Transition>()

    fun continueWith(vararg transitions: Transition) = apply { next.addAll(transitions) }

    fun chain(transition: Transition) = apply { next.add(transition) }

    fun build() = this
}

class EventStep internal constructor(private val event: Any) {
    fun to(state: ConnectionState) = Transition(event, state)

    fun stateTo(state: State) = Transition(event, state)
}

object TransitionBuilder {
    fun from(state: ConnectionState) = GraphStep(state)

    fun on(event: ConnectionEvent) = EventStep(event)

    fun forState(state: State) = MachineStep(state)

    fun forEvent(event: Event) = EventStep(event)

    /** The edges by (state, event), read from a transition tree rooted at the initial state. */
    internal fun edges(initial: Any, transitions: List<Transition>): Map<Pair<Any, Any>, Any> {
        val edges = HashMap<Pair<Any, Any>, Any>()
        fun add(from: Any, transition: Transition) {
            edges[from to transition.event] = transition.target
            transition.next.forEach { add(transition.target, it) }
        }
        transitions.forEach { add(initial, it) }
        return edges
    }

    class GraphStep internal constructor(private val initial: ConnectionState) {
        private val transitions = ArrayList<Transition>()

        fun transit(vararg transitions: Transition) = apply { this.transitions.addAll(transitions) }

        fun executor(executor: Executor) = StateGraph(edges(initial, transitions), executor)
    }

    class MachineStep internal constructor(private val initial: State) {
        private val transitions = ArrayList<Transition>()

        fun apply(transition: Transition) = also { transitions.add(transition) }

        fun executor(executor: Executor) = StateMachine(initial, edges(initial, transitions), executor)
    }
}

/**
 * The BLE handshake's graph. An event with no edge from the current state is ignored; otherwise the
 * handlers run in order: leaving the state, the event, entering the new state.
 */
class StateGraph internal constructor(private val edges: Map<Pair<Any, Any>, Any>, private val executor: Executor) {
    private val onEnter = HashMap<ConnectionState, (ConnectionContext) -> Unit>()
    private val onEvent = HashMap<ConnectionEvent, (ConnectionContext) -> Unit>()
    private val onLeave = HashMap<ConnectionState, (ConnectionContext) -> Unit>()

    fun whenEnter(state: ConnectionState, handler: (ConnectionContext) -> Unit) = apply { onEnter[state] = handler }

    fun whenEvent(event: ConnectionEvent, handler: (ConnectionContext) -> Unit) = apply { onEvent[event] = handler }

    fun whenLeave(state: ConnectionState, handler: (ConnectionContext) -> Unit) = apply { onLeave[state] = handler }

    internal fun trigger(context: ConnectionContext, event: ConnectionEvent) = executor.execute {
        val target = edges[context.state to event] as ConnectionState? ?: return@execute
        onLeave[context.state]?.invoke(context)
        onEvent[event]?.invoke(context)
        context.state = target
        onEnter[target]?.invoke(context)
    }
}

/** The protocol layer's machine: tasks move between states on events; an event with no edge throws. */
class StateMachine internal constructor(
    private val initial: State,
    private val edges: Map<Pair<Any, Any>, Any>,
    private val executor: Executor
) {
    fun register(task: AbstractTask) {
        task.current = initial
    }

    /** Moves the task if the event has an edge from its state; otherwise nothing happens. */
    fun applyOnce(event: Event, task: AbstractTask) = executor.execute {
        edges[task.getState() to event]?.let { task.current = it as State }
    }

    fun fire(event: Event, task: AbstractTask) = executor.execute {
        task.current = edges[task.getState() to event] as State?
            ?: throw ProtocolException("No transition from ${task.getState().stateName()} on $event")
    }
}
