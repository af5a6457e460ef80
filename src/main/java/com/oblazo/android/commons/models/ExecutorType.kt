package com.oblazo.android.commons.models

/**
 * How received pushes are executed. value is the number stored in preferences and decoded by
 * CorePreferenceUtils.getExecutorType (0 and unknown numbers read as EXECUTOR_THREAD).
 */
enum class ExecutorType(val value: Int) {
    EXECUTOR_THREAD(0),
    THREAD(1),
    ASYNC_RUNNABLE(2),
    ASYNC_BACKGROUND(3),
    ASYNC_EXECUTOR(4),
    EXECUTOR_RUNNABLE(5)
}
