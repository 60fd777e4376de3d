package com.pi.Utils;

/**
 * Every job a Loader runs; for the data service the name is also the server's endpoint.
 */
public enum Task {
	fixture, score_card, match_events, fixture_list_of_tournament, fixture_list_of_team,
	upcomming_fixtures, last7days_fixtures, h2h, team, squad, tables, tournaments, topscorers,
	player_profile, profile, register, history, new_news_web, old_news_web, news_db,
	get_comments_db, viewMatchComments, viewTeamComments, commentOnMatch, commentOnTeam,
	likeMatch, unLikeMatch, likeTeam, unLikeTeam, followMatch, unfollowMatch, followTeam,
	unfollowTeam
}
