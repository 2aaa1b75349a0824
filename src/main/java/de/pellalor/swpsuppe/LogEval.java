/*
 * Evaluates game logs named on the command line, one per argument, with four players per game. For
 * each file, run() collects player names and points. main then ranks the players, prints a ranking
 * line ending with the file name, and passes each result to one Stats object. Stats accumulates
 * figures per player name across all files and finally prints one summary line per name, ordered
 * by average rank.
 */
package de.pellalor.swpsuppe;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class LogEval implements Runnable {
	public static void main(String[] args) throws IOException {
		Stats stats = new Stats();
		for (int i = 0; i < args.length; i++) {
			LogEval l = new LogEval(
				new BufferedReader( new FileReader(args[i]) )
			);
			l.run();
			l.in.close();
			// max/max2 hold the highest and second-highest scores, and min/min2 the lowest and
			// second-lowest. With scores 5,5,3,1 the second 5 lands in max2, so a tie gives max2
			// == max. min only moves for scores below 99.
			int max=0, max2 = 0, min=99, min2 = 99;
			for (int j = 0; j < COUNT; j++ ) {
				int res = l.res[j];
				if ( res > max ) {
					max2 = max;
					max = res;
				} else if ( res>max2 ) {
					max2 = res;
				} 
				if ( res < min ) {
					min2 = min;
					min = res;
				} else if ( res<min2 ) {
					min2 = res;
				} 
			}
			int[] ranks = new int[COUNT];
			java.util.Arrays.fill(ranks, -1);
			for (int j = 0; j < COUNT; j++ ) {
				// rank is COUNT minus the number of players with a lower score, so 1 is best.
				// Scores 7,7,3,1 give ranks 2,2,3,4.
				int rank=COUNT;
				for (int k = 0; k < COUNT; k++ ) {
					if ( l.res[j] > l.res[k] ) {
						rank--;
					}
				}
				// Tied players share the worse rank; in the ranking line each takes the next
				// better free place.
				int place = rank-1;
				// Scores 7,7,3,1: the first 7 takes place 1, the second finds it taken and takes
				// place 0, and 3 and 1 take places 2 and 3.
				while ( ranks[place] >= 0 ) {
					place--;
				}
				ranks[place] = j;
				// Stats receives the shared rank, not the place, so tied players count equally.
				stats.add(l.names[j], l.res[j], rank,max,max2,min,min2);
			}
			for ( int j = 0; j < COUNT; j++ ) {
				// ranks holds player indices, best first.
				int h=ranks[j];
				System.out.print(l.names[h]+":"+l.res[h]+"  ");
			}
			System.out.println(args[i]);
		}
		stats.summary();
	}

	/**
	 * res and names are indexed by the single-digit player number read from the log, which must be
	 * below COUNT.
	 */
	public static final int COUNT=4;
	public int[] res = new int[COUNT];
	public String[] names = new String[COUNT];
	private BufferedReader in;
	public LogEval(BufferedReader in) {
		this.in = in;
	}
	public void run() {
		try {
			String  line;
			while(true) {
				line = in.readLine();
				if ( line == null ) {
					return;
				}
				if ( line.equals("SPIEL_BEENDET") || line.startsWith("SPIELERIN_ABGEMELDET")) {
					return;
				}
				// Expected layout is keyword, one separator char, one digit, one separator char,
				// value. "PUNKTE 2 15" sets res[2] to 15, and a later line for the same player
				// overwrites it. Shorter lines are skipped, and a non-numeric field throws
				// NumberFormatException, which is not caught here.
				if ( line.startsWith("PUNKTE") ) {
					int l = "PUNKTE".length();
					if ( line.length() > l+3 ) {
						String who = line.substring(l+1,l+2);
						String what= line.substring(l+3);
						res[Integer.parseInt(who)] = Integer.parseInt(what);
					}
					continue;
				}
				// Same layout as the PUNKTE lines: "SPIELERIN_ANGEMELDET 1 alpha" sets names[1] to
				// "alpha".
				if ( line.startsWith("SPIELERIN_ANGEMELDET") ) {
					int l = "SPIELERIN_ANGEMELDET".length();
					if ( line.length() > l+3 ) {
						String who = line.substring(l+1,l+2);
						String  name = line.substring(l+3);
						names[Integer.parseInt(who)] = name;
					}
					continue;
				}
			}
		} catch ( IOException io ) {
			// Reading stops, but the values gathered so far stay in res and names.
			System.err.println("stopping: "+io);
		}
	}

	/**
	 * Keys are player names, so results from different files add up under the same name.
	 */
	public static class Stats {
		protected Map results = new HashMap();
		
		public void add(String name, int score, int rank,int max, int max2, int min, int min2) {
			StatHolder sh = (StatHolder)results.get(name);
			if ( sh == null) {
				sh = new StatHolder(name);
				results.put(name, sh);
			}
			sh.add(score, rank,max,max2,min,min2);
		}

		public void summary() {
			// The TreeSet orders holders by StatHolder.compareTo, so the best average rank prints
			// first.
			Set s = new TreeSet(results.values());
			for (Iterator i = s.iterator(); i.hasNext(); ) {
				StatHolder sh = (StatHolder)i.next();
				sh.summary();
			}
		}
	}

	public static class StatHolder implements Comparable {
		/**
		 * DF prints at least two integer digits, so 5.0 becomes "05.00". DFP prints percent with
		 * one fraction digit, so 0.25 becomes "25.0%". Separators follow the default locale.
		 */
		protected static final NumberFormat DF = NumberFormat.getInstance();
		protected static final NumberFormat DF1 = NumberFormat.getInstance();
		protected static final NumberFormat DFP = NumberFormat.getPercentInstance();
		static {
			DF.setGroupingUsed(false);
			DF.setMaximumFractionDigits(2);
			DF.setMinimumFractionDigits(2);
			DF.setMinimumIntegerDigits(2);
			DF1.setGroupingUsed(false);
			DF1.setMaximumFractionDigits(2);
			DF1.setMinimumFractionDigits(2);
			DF1.setMinimumIntegerDigits(1);
			DFP.setGroupingUsed(false);
			DFP.setMaximumFractionDigits(1);
			DFP.setMinimumFractionDigits(1);
			DFP.setMinimumIntegerDigits(2);
		}
	
		private static int nextIndex=0;
		/**
		 * Creation order serves as the last tie-break in compareTo, so two holders never compare
		 * equal and the TreeSet keeps both.
		 */
		protected int index = nextIndex++;
		protected String name;
		protected int count = 0;
		/**
		 * counts is indexed by rank 1..4; slot 0 stays unused.
		 */
		protected int[] counts = new int[5];
		protected int sum = 0;
		protected int sumDelta = 0;
		protected int sumDeltaLast = 0;
		protected double percents;
		protected double avRank = 0.0;
		public StatHolder(String t) {
			this.name = t;
		}

		public void add(int score, int rank, int max, int max2, int min, int min2) {
			count++;
			counts[rank]++;
			sum += score;
			// The winner adds its lead over the runner-up, and others add their negative distance
			// to the top. For 7,5,3,1 the 7 adds 2 and the 5 adds -2; a shared top adds 0.
			if ( score == max ) {
				sumDelta += (score - max2); 
			} else {
				sumDelta += (score - max); 
			}
			// Mirrors sumDelta at the bottom: for 7,5,3,1 the 1 adds -2 and the 3 adds 2.
			if ( score == min ) {
				sumDeltaLast += (score - min2); 
			} else {
				sumDeltaLast += (score - min); 
			}
			// When max equals min, all scores are equal and share the worse rank, so this adds 0.
			if ( max > min ) {
				// Adds the score's position between min and max: score 5 with min 1 and max 9 adds
				// 0.5.
				percents += (score-min) / (double)(max - min);
			}
			// Clears the cached average so getAvRank recomputes it with the new rank.
			avRank = 0.0;
		}

		public void summary() {
			StringBuffer sb = new StringBuffer(80);
			sb.append(name);
			while ( sb.length() < 10 ) {
				sb.append(' ');
			}
			// Columns: name padded to 10, games, then averages of score, sumDelta and
			// sumDeltaLast, share of each rank 1..4, average percents, average rank and p1. count
			// is at least 1, because a holder is only created in Stats.add, which adds at once.
			sb.append(":").append(count).append("  ");
			sb.append(DF.format((double)sum/count)).append(' ');
			sb.append(DF.format((double)sumDelta/count)).append(' ');
			sb.append(DF.format((double)sumDeltaLast/count)).append(' ');
			for ( int i = 1; i < counts.length; i++ ) {
				if ( i > 1 ) {
					sb.append(':');
				}
				sb.append(DFP.format((double)counts[i]/count));
			}
			sb.append("  ").append(DFP.format(percents/count));
			sb.append(' ').append(DF1.format(getAvRank()));
			// Share of first places times share of top-two places: 3 wins and 2 seconds in 10
			// games give 0.3 * 0.5 = 0.15.
			double p1 = (double)counts[1] * (counts[1] + counts[2]) / count / count;
			sb.append(' ').append(DFP.format(p1));
			System.out.println(sb.toString());
		}

		protected double getAvRank() {
			// 0.0 means not yet computed; a computed average rank is at least 1.
			if ( avRank != 0.0 ) {
				return avRank;
			}
			double s = 0;
			for ( int i = 1; i < counts.length; i++ ) {
				s += counts[i]*i;
			}
			avRank = s/count;
			return avRank;
		}
		protected double getQuote(int i) {
			return (double)counts[i]/count;
		}

		/* (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		public int compareTo(Object o) {
			// Lower average rank sorts first, then the higher first-place share, then creation
			// order.
			if ( !(o instanceof StatHolder) ) {
				return 0;
			}
			StatHolder s = (StatHolder)o;
			double d =  s.getAvRank() - getAvRank();
			if ( d < 0 ) {
				return 1;
			} else if ( d > 0 ) {
				return -1;
			}
			d = getQuote(1) - s.getQuote(1);
			if ( d < 0 ) {
				return 1;
			} else if ( d > 0 ) {
				return -1;
			}
	
			return index - s.index;
		}
	
	}

}
