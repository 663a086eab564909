package com.solraren.android.survey.targeting

/** The language the surveys are targeted by. */
internal class LanguageProvider
