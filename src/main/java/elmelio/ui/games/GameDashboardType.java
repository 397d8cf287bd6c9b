/*
 * The kinds of game dashboard: figures, timer or move history.
 */
package elmelio.ui.games;

public enum GameDashboardType
{
	Figures,
	Timer,
	History
}
