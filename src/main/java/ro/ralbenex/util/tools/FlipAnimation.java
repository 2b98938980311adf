package ro.ralbenex.util.tools;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;

/**
 * An animation that rotates the view on the Y axis between two specified angles.
 * This animation also adds a translation on the Z axis (depth) to improve the effect.
 *
 */
public class FlipAnimation extends Animation {
    /**
     * Not final because reverse swaps them for the second half of the flip.
     */
    private float fromDegrees;
    private float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private Camera camera;
    private View fromView;
    View toView;

    
    private String animationId;
    private int type;

    boolean ended;

    Animation.AnimationListener userListener;
    /**
     * Creates a new 3D rotation on the Y axis. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees. The rotation
     * is performed around a center point on the 2D space, definied by a pair
     * of X and Y coordinates, called centerX and centerY. During the animation
     * a translation on the Z axis (depth) is applied.
     *
     * @param fromDegrees the start angle of the 3D rotation
     * @param toDegrees the end angle of the 3D rotation
     * @param pivotX the X center of the 3D rotation
     * @param pivotY the Y center of the 3D rotation
     * @param fromView the view hidden when the first half of the flip ends
     * @param toView the view shown and animated in the second half of the flip
     */
    public FlipAnimation(float fromDegrees, float toDegrees,
                         float pivotX, float pivotY, View fromView, View toView) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.fromView = fromView;
        this.toView = toView;
        
        this.setDuration(250);
        this.setFillAfter(true);
        this.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * @see android.view.animation.Animation#applyTransformation(float, android.view.animation.Transformation)
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Goes from 0 to PI over the run, so sin(factor) rises from 0 to 1 at mid-run and back to
        // 0, pushing the view away and then back.
        final double factor = Math.PI * interpolatedTime;

        final float rotY = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;

        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        // Depth of the Z push at mid-run: 250 on tablets, 150 otherwise; for example
        // interpolatedTime 0.5 on a phone gives 150 * sin(PI/2) = 150.
        double interpolation = CVSApplication.getInstance().isTablet() ? 250 : 150;
        camera.translate(0.0f, 0.0f, (float) (interpolation * Math.sin(factor)));
        camera.rotateY(rotY);
        camera.getMatrix(matrix);
        camera.restore();

        // Moves the pivot to the origin before the camera transform and back after it, so the
        // rotation turns about (pivotX, pivotY) rather than the view's top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);

        
    }

    /**
     * @see android.view.animation.Animation#initialize(int, int, int, int)
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Created here rather than in the constructor; applyTransformation relies on initialize
        // having run first.
        camera = new Camera();
    }

    public void setAnimationId(String animationId) {
        System.out.println("Animation id: " + animationId);
        this.animationId = animationId;
    }

    public String getAnimationId() {
        return animationId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
    
    /**
     * Starts the second half: swaps which view is shown and replays this same animation on toView
     * with a decelerating curve.
     */
    public void reverse(){
        if(fromView == null){
            System.out.println("ssss");
        }
        try {
            ViewParent parent = fromView.getParent().getParent();
            System.out.println("Parent : " + parent);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        // When both halves animate the same view, the visibility swap is skipped and only the
        // rotation plays again.
        if(fromView != toView){
            System.out.println("From View - " + fromView + " - " + "INVISIBLE");
            System.out.println("To View - " + toView + " - " + "VISIBLE");
            fromView.setVisibility(View.INVISIBLE);
            toView.setVisibility(View.VISIBLE);
            toView.requestFocus();
        }
        // The second half starts at the negated end angle and turns back to the original start angle
        float temp = fromDegrees;
        // For example 0 to 90 becomes -90 to 0, so the incoming view turns in from the far edge.
        this.fromDegrees = -this.toDegrees;
        this.toDegrees = temp;
        this.setDuration(250);
        this.setFillAfter(true);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        setInterpolator(decelerateInterpolator);
        System.out.println("Animation 2- startAnimationFrom: " + toView);
        toView.startAnimation(this);
        
    }

    public void setUserListener(Animation.AnimationListener userListener) {
        this.userListener = userListener;
        // A new listener is attached on each call, replacing any listener set earlier on this
        // animation.
        Animation.AnimationListener listener = new FlipAnimationListener(this);
        this.setAnimationListener(listener);    
    }

    public void setFromView(View fromView) {
        // Null or unchanged views are ignored, so a view can never be cleared through this setter.
        if(fromView == null || fromView == this.fromView){
            return;
        }
        Logger.log("OP FLip Animation - fromView has changed into: " + fromView, null, null);
        this.fromView = fromView;
    }

    public void setToView(View toView) {
        if(toView == null || toView == this.toView){
            return;
        }
        Logger.log("OP FLip Animation - toView has changed into: " + toView, null, null);
        this.toView = toView;
    }


}
