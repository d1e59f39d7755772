/*
 * Keeps a pinned section header drawn over the top of a list whose adapter must be a
 * SectionAdapter that is also its scroll listener. The header is measured with the list in
 * onMeasure and placed at the top in onLayout. updateHeader then asks the adapter for the state of
 * a position and moves, fades or hides the header. dispatchDraw paints it after the rows when it
 * is visible.
 */
package tw.com.telvitro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SectionListView 
	extends ListView 
{
	
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private SectionAdapter sectionAdapter;
	
	public SectionListView( Context context )
	{
		super( context );
	}
	
	public SectionListView( Context context, AttributeSet attribSet )
	{
		super( context, attribSet );
	}
	
	public SectionListView( Context context, AttributeSet attribSet, int style )
	{
		super( context, attribSet, style );
	}
	
	public SectionAdapter getSectionAdapter()
	{
		return this.sectionAdapter;
	}
	
	public final void updateHeader( int position )
	{
		if( this.headerView != null )
		{
			// 0: no header, 1: header pinned at the top, 2: header pushed up by the next section
			switch( this.sectionAdapter.getHeaderState( position ) )
			{
				case 0:
					this.headerVisible = false;
					break;
					
				case 1:
					this.sectionAdapter.configureHeader( headerView, position, 255 );
					if( this.headerView.getTop() != 0 )
						this.headerView.layout( 0, 0, this.headerWidth, this.headerHeight );
					this.headerVisible = true;
					break;
					
				case 2:
					View firstView = this.getChildAt( 0 );
					
					if( firstView != null )
					{
						int viewBottom = firstView.getBottom(); 
						int maxHeight = this.headerView.getHeight();
						
						int top, alpha;
						// With a 40 pixel header and the first row ending at 30, top is -10 and
						// alpha is 30 * 255 / 40 = 191, so the header slides up and fades as the
						// next section arrives.
						if( viewBottom < maxHeight )
						{
							top = ( viewBottom - maxHeight );
							alpha = ( ( top + maxHeight ) * 255 / maxHeight );
						}
						else
						{
							top = 0;
							alpha = 255;
						}
						
						this.sectionAdapter.configureHeader( headerView, position, alpha );
						
						if( headerView.getTop() != top )
							this.headerView.layout( 0, top, this.headerWidth, top + this.headerHeight );
						this.headerVisible = true;
					}
					break;
			}
		}
	}
	
	public final void setHeaderView( View headerView )
	{
		this.headerView = headerView;
		if( this.headerView != null )
			this.setFadingEdgeLength( 0 );
		else
			this.headerVisible = false;
		this.requestLayout();
	}
	
	@Override
	protected void dispatchDraw( Canvas canvas )
	{
		// The header is drawn after the rows, so it appears above them.
		super.dispatchDraw( canvas );
		if( this.headerVisible )
			this.drawChild( canvas, this.headerView, this.getDrawingTime() );
	}
	
	@Override
	public ListAdapter getAdapter()
	{
		// Returns the unwrapped adapter, even though ListView may hold it inside a wrapper.
		return this.sectionAdapter;
	}
	
	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
		super.onLayout( changed, l, t, r, b );
		if( this.headerView != null )
		{
			// The header is reset to the top before updateHeader moves it for the first visible
			// position.
			this.headerView.layout( 0, 0, this.headerWidth, this.headerHeight );
			this.updateHeader( this.getFirstVisiblePosition() );
		}
	}
	
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		if( this.headerView != null )
		{
			this.measureChild( this.headerView, widthMeasureSpec, heightMeasureSpec );
			this.headerWidth = this.headerView.getMeasuredWidth();
			this.headerHeight = this.headerView.getMeasuredHeight();
		}
	}
	
	@Override
	public void setAdapter( ListAdapter adapter )
	{
		// A non-SectionAdapter is rejected here, and the cast to OnScrollListener below throws if
		// the adapter does not also implement that interface.
		if( adapter instanceof SectionAdapter == false )
			throw new IllegalArgumentException( SectionListView.class.getSimpleName() + " must use adapter of type " + SectionAdapter.class.getSimpleName() );
		

		if( this.sectionAdapter != null )
			this.setOnScrollListener( null );
		
		this.sectionAdapter = ( SectionAdapter )adapter;
		this.setOnScrollListener( ( OnScrollListener )adapter );
		
		// Adding a footer before super.setAdapter makes ListView wrap the adapter in a
		// HeaderViewListAdapter; removing it afterwards keeps the wrapper, which lets footers be
		// added later on older platforms.
		View lastView = new View( this.getContext() );
		super.addFooterView( lastView );
		super.setAdapter( adapter );
		super.removeFooterView( lastView );
	}
	
}
