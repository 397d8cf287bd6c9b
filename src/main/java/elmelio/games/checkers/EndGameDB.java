/*
 * A singleton endgame database that answers win, lose or draw for small checkers positions from
 * tables packed at 2 bits per position. The constructor fills a binomial table (combi_array) and,
 * from it, a prefix table (single) that the ranking code needs. load reads one asset file per
 * material split into Bases and records the largest piece count loaded. getResult turns a
 * 32-square board into four sorted square lists, ranks each placement, combines the ranks into one
 * table index and decodes the stored value.
 */
package elmelio.games.checkers;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class EndGameDB {
	/**
	 * Board cell codes that getResult reads. A king is a colour code OR-ed with figure_king, so a
	 * white king is 9 and a black king is 10.
	 */
	public static final byte figure_white = 1;
	public static final byte figure_black = 2;
	public static final byte figure_empty = 4;
	
	public static final byte figure_king = 8;
	
	/**
	 * Values returned by getResult. result_not_found is returned when no loaded table covers the
	 * position.
	 */
	public static final int result_win = 10000;
	public static final int result_lose = -10000;
	public static final int result_draw = 0;
	public static final int result_not_found = 32000;
	
	private class EGDB
	{
		byte[] data = null;
		
		public EGDB() {			
		}
		
		// Each byte packs four 2-bit results
		public byte getValue(int index)
		{
			byte c = data[index >> 2];
			c = (byte)(c >> ((index & 3) << 1));
			c &= 3;
			return c;
		}	
	}
	
	private static EndGameDB instance = null;
	
    public static int EdMaxPieces = 4;
	/**
	 * Binomial coefficients C(i, j), filled only for i up to 32 and for j within 12 of either end.
	 * All other entries stay zero.
	 */
	private int[][] combi_array = new int[64][64];
        
    /**
     * single[lp][f][n] counts the n-piece placements over f fields whose first piece lies before
     * field lp. initSingle fills only n below 8.
     */
    private int[][][] single = new int[64][64][12];
	/**
	 * The largest total piece count among tables that were read. Zero means nothing is loaded.
	 */
	private int ed_pieces = 0;
	
	/**
	 * One table per material split, indexed by white kings, black kings, white men and black men.
	 * Each count must be between 0 and 3.
	 */
	private EGDB[][][][] /*wk bk wm bm*/Bases = new EGDB[4][4][4][4];	
	
	private EndGameDB()
	{
		initIndex();
	}
	
	public static EndGameDB get()
	{
		if (instance == null)
			instance = new EndGameDB();
		
		return instance;
	}
	
	public boolean isLoaded()
	{
		return ed_pieces > 0;
	}
	
	public int maxPieces()
	{
		return ed_pieces;		
	}
	
	private void initSingle()
	{
        for (int n = 0; n < 8; n++)
        	
            for (int f = 0; f <= 32; f++)
            {
                int index = 0;
                for (int lp = 0; lp < f; lp++)
                {
                    // This is a running sum of C(f-lp-1, n-1) over the earlier first positions.
                    // Example with f=4 and n=2: lp=0 gives 0, lp=1 gives 3 and lp=2 gives 5.
                    single[lp][f][n] = index;
                    if (f - lp - 1 >= 0)
                        if (n - 1 >= 0)
                            index += combi_array[f - lp - 1][n - 1];
                }
            }
        
	}
	
    private int fac(int n)
    {
        int res = 1;
        for (int i = 2; i <= n; i++)
        {
            res *= i;
        }
        return res;
    }

	
    /**
     * Computes C(n,k) as the product of k+1 through n divided by (n-k)!, after moving k to the
     * larger side so there are fewer factors. Example: (5,2) becomes k=3, 4*5=20, and 20/2! = 10.
     */
    private int combi_calc(int n, int k)
    {
        int res = 1;
        if (k * 2 < n)
            k = n - k;
        for (int i = k + 1; i <= n; i++)
            res *= i;
        return res / fac(n - k);
    }
    
    private void initIndex()
    {
        for (int i = 0; i <= 32; i++)
        {
            for (int j = 0; j <= 12 && j <= i; j++)
                combi_array[i][j] = combi_calc(i, j);

            for (int j = i; j >= 0 && j >= i - 12; j--)
                combi_array[i][j] = combi_calc(i, j);
        }
        // initSingle reads combi_array, so it must run after the loop above.
        initSingle();
    }
    
    /**
     * Ranks an ascending list of n positions among the C(fields, n) placements. Each step turns
     * the position into a gap after the previous piece, adds single for that gap, then shrinks
     * fields past the piece. Example: pos {1,2} with fields 4 and n 2. Gap 1 adds 3, then gap 0 in
     * 2 fields with 1 piece adds 0, so the rank is 3.
     */
    private int index_single(int[] pos, int fields, int n)
    {
        int res = 0;
        int lp = -1;
        for (int i = 0; i < n; i++)
        {
            lp = pos[i] - lp - 1;
            res += single[lp][fields][n - i];
            fields -= lp + 1;
            lp = pos[i];
        }
        return res;
    }
    
    /**
     * Loads every table for 2 through EdMaxPieces pieces from assets under catalogPath and returns
     * the largest piece count loaded.
     */
    public int load(Context context, String catalogPath, String ext) 
    {
    	for(int i = 2; i <= EdMaxPieces; i++)
    		load(context, catalogPath, ext, i);    	
    	  	
    	return ed_pieces;    	
    }
    
    private void load(Context context, String path, String ext, int piecesCount)
    {
        // Each side gets at least one piece, and every man/king split of each side's count is
        // tried.
        for (int white = 1; white < piecesCount; white++)
        {
            int black = piecesCount - white;
            for (int wm = 0; wm <= white; wm++)
            {
                int wk = white - wm;
                
                for (int bm = 0; bm <= black; bm++)
                {
                	int bk = black - bm;
                                          	
                    load( context, path, ext, wk, bk, wm, bm );
                }
            }
        }
    }
    
    /**
     * The name is the total count followed by the digits wk, bk, wm, bm, then ext. Example: one
     * white king, one white man and one black man gives 31011 plus ext.
     */
    private String getDBFileName(int wk, int bk, int wm, int bm, String ext)
    {
        String name = "" + (wk + bk + wm + bm);
        name += "" + (wk);
        name += "" + (bk);
        name += "" + (wm);
        name += "" + (bm);
        name += ext;
        
        return name;
    }
    
    private void load(Context context, String path, String ext, int wk, int bk, int wm, int bm)
    {
        // Entries that already exist are skipped, including ones whose open failed, because the
        // entry is set before opening.
        if (Bases[wk][bk][wm][bm] != null)
        	return;
        
        String fileName = getDBFileName(wk, bk, wm, bm, ext);
        String filePath = path + "/" + fileName;
        
		// The entry is created before the read, so a failed open leaves an entry with null data,
		// which getResult treats as not found.
		Bases[wk][bk][wm][bm] = new EGDB();
    	
    	try {
    		InputStream stream = context.getAssets().open(filePath);
		
    		Bases[wk][bk][wm][bm].data = new byte[stream.available()];
			    
    		stream.read(Bases[wk][bk][wm][bm].data);
			stream.close();
			
			// ed_pieces rises only when a file was opened and read without an exception.
			if (wk + bk + wm + bm > ed_pieces)
				ed_pieces = wk + bk + wm + bm;
			
    	} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * board holds at least 32 cell codes in square order. Codes other than the four figure cases
     * are ignored.
     */
    public int getResult( byte[] board )
    {
        int[] wkl = new int[12];
        int wk = 0;
        int[] bkl = new int[12];
        int bk = 0;
        int[] wml = new int[12];
        int wm = 0;
        int[] bml = new int[12];
        int bm = 0;
        int res;
        int whiteKingSkip = 0;
        int blackKingSkip =0;
        
        // Squares are visited in ascending order, so each list comes out sorted, as index_single
        // needs.
        for( int i = 0; i < 32; i++ )
        {
            switch( board[i] )
            {
            case figure_white:
                // White men are shifted down by 4 so they range over 28 fields, matching
                // combi_array[28] below. The skip counters subtract the men (and, for black kings,
                // the white kings) already seen, so kings are numbered among the remaining fields.
                wml[wm++] = i - 4;
                whiteKingSkip++;
                blackKingSkip++;
                break;
            case figure_black:
                bml[bm++] = i;
                whiteKingSkip++;
                blackKingSkip++;
                break;
            case figure_white|figure_king:
                wkl[wk++] = i - whiteKingSkip;
                blackKingSkip++;
                break;
            case figure_black|figure_king:
                bkl[bk++] = i - blackKingSkip;
                break;
            default:
                break;
            }
            
        }
        
        // A side with no pieces decides the result before any table lookup.
        if( wk + wm == 0 )
            res = result_lose;
        else if( bk + bm == 0 )
            res = result_win;
        else
        {
        	if (wk + bk + wm + bm > ed_pieces)
        		res = result_not_found;
        	else
        	{
        		if( Bases[wk][bk][wm][bm] == null || Bases[wk][bk][wm][bm].data == null )
        			res = result_not_found;
        		else
        		{
        			// Mixed-radix rank: the white-man rank, then the black-man rank within
        			// C(28,bm), then the white-king rank within C(32-wm-bm,wk), then the
        			// black-king rank within C(32-wm-bm-wk,bk).
        			int index = combi_array[32 - wm - bm - wk][bk] * combi_array[32 - wm - bm][wk] * combi_array[28][bm] 
        								* index_single(wml, 28, wm);
        			index += combi_array[32 - wm - bm - wk][bk] * combi_array[32 - wm - bm][wk] * index_single(bml, 28, bm);
        			index += combi_array[32 - wm - bm - wk][bk] * index_single(wkl, 32 - wm - bm, wk);
        			index += index_single(bkl, 32 - wm - bm - wk, bk);
        			
        			// A stored 1 means win, 2 means lose, and any other value means draw.
        			byte stored = Bases[wk][bk][wm][bm].getValue(index);
        			if (stored == 1)
        				res = result_win;
        			else if (stored == 2)
        				res = result_lose;
        			else
        				res = result_draw;
        		}
        	}
        }
        
        return res;
    }
}
