package com.solraren.android.survey.targeting

/** Draws whether a survey is shown to this user. */
internal class LotteryGenerator
